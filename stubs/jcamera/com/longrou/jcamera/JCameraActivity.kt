// Stand-in for JCamera (not served here): written from the app's calls.
package com.longrou.jcamera

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import com.longrou.jcamera.utils.ImageSelector
import java.io.File

/** Runs the system camera, video recorder or picker, or crops an image, and returns local file paths. */
class JCameraActivity : Activity() {
    private var photoUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        when (intent.getStringExtra(MODE)) {
            MODE_CROP -> crop()
            MODE_PICK -> pick()
            MODE_VIDEO -> record()
            MODE_EITHER -> AlertDialog.Builder(this)
                .setItems(arrayOf("拍照", "录像")) { _, which -> if (which == 0) takePhoto() else record() }
                .setOnCancelListener { finishWith(null) }
                .show()
            else -> takePhoto()
        }
    }

    private fun takePhoto() {
        photoUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri), REQUEST_PHOTO)
    }

    private fun record() {
        val video = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            .putExtra(MediaStore.EXTRA_DURATION_LIMIT, intent.getIntExtra(MAX_TIME, 10))
            .putExtra(MediaStore.EXTRA_VIDEO_QUALITY, if (intent.getIntExtra(QUALITY, 0) > 0) 1 else 0)
        startActivityForResult(video, REQUEST_VIDEO)
    }

    private fun pick() {
        val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getIntExtra(MAX_COUNT, 9) > 1)
        startActivityForResult(pick, REQUEST_PICK)
    }

    /** Cuts the largest centred part of the image whose height / width is the ratio. */
    private fun crop() {
        val path = intent.getStringExtra(PATH)
        val bitmap = path?.let { BitmapFactory.decodeFile(it) } ?: return finishWith(null)
        val ratio = intent.getFloatExtra(RATIO, 1f)
        var w = bitmap.width
        var h = (w * ratio).toInt()
        if (h > bitmap.height) {
            h = bitmap.height
            w = (h / ratio).toInt()
        }
        val cropped = Bitmap.createBitmap(bitmap, (bitmap.width - w) / 2, (bitmap.height - h) / 2, w, h)
        val file = newFile("jpg")
        file.outputStream().use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        finishWith(Intent().putExtra(IS_IMAGE, true).putExtra(PATH, file.path).withPaths(arrayListOf(file.path)))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            photoUri?.let { contentResolver.delete(it, null, null) }
            return finishWith(null)
        }
        when (requestCode) {
            REQUEST_PHOTO -> {
                val path = copy(photoUri!!, "jpg")
                contentResolver.delete(photoUri!!, null, null)
                finishWith(Intent().putExtra(IS_IMAGE, true).putExtra(PATH, path))
            }
            REQUEST_VIDEO -> {
                val path = data?.data?.let { copy(it, "mp4") } ?: return finishWith(null)
                val millis = MediaMetadataRetriever().run {
                    try {
                        setDataSource(path)
                        extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toIntOrNull() ?: 0
                    } catch (e: RuntimeException) {
                        0
                    } finally {
                        release()
                    }
                }
                finishWith(Intent().putExtra(IS_IMAGE, false).putExtra(PATH, path).putExtra("video_duration", millis / 1000))
            }
            else -> {
                val uris = ArrayList<Uri>()
                data?.clipData?.let { clip -> for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri) }
                if (uris.isEmpty()) data?.data?.let { uris.add(it) }
                val paths = ArrayList(uris.take(intent.getIntExtra(MAX_COUNT, 9)).map { copy(it, "jpg") })
                finishWith(Intent().withPaths(paths))
            }
        }
    }

    /** The app reads picked or cropped paths under the selector's key or the image picker's "selectItems". */
    private fun Intent.withPaths(paths: ArrayList<String>) =
        putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths).putStringArrayListExtra("selectItems", paths)

    private fun finishWith(result: Intent?) {
        setResult(if (result == null) RESULT_CANCELED else RESULT_OK, result)
        finish()
    }

    private fun newFile(ext: String) = File(cacheDir, "jcamera_${System.nanoTime()}.$ext")

    private fun copy(uri: Uri, ext: String): String {
        val file = newFile(ext)
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.path
    }

    companion object {
        internal const val MODE = "mode"
        internal const val MODE_PHOTO = "photo"
        internal const val MODE_VIDEO = "video"
        internal const val MODE_EITHER = "either"
        internal const val MODE_PICK = "pick"
        internal const val MODE_CROP = "crop"
        internal const val MAX_TIME = "maxTime"
        internal const val QUALITY = "quality"
        internal const val MAX_COUNT = "maxCount"
        internal const val RATIO = "ratio"
        internal const val PATH = "path"
        internal const val IS_IMAGE = "isImage"
        private const val REQUEST_PHOTO = 1
        private const val REQUEST_VIDEO = 2
        private const val REQUEST_PICK = 3
    }
}
