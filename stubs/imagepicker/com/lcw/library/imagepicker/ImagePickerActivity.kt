// Stand-in for lcw ImagePicker (not served here): written from the app's calls.
package com.lcw.library.imagepicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.MimeTypeMap
import java.io.File

/** Opens the system picker, copies the chosen files into the cache and returns their paths. */
class ImagePickerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val types = intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES) ?: arrayOf("image/*")
        // The choice goes to the system picker through a chooser, and the chosen files are copied
        // into the cache; the lcw library instead shows its own grid of the device's images and
        // videos.
        val pick = Intent(Intent.ACTION_GET_CONTENT)
            .setType(types.singleOrNull() ?: "*/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_MIME_TYPES, types)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getIntExtra(MAX_COUNT, 1) > 1)
        startActivityForResult(Intent.createChooser(pick, intent.getStringExtra(Intent.EXTRA_TITLE)), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uris = ArrayList<Uri>()
        data?.clipData?.let { clip -> for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri) }
        if (uris.isEmpty()) data?.data?.let { uris.add(it) }
        if (resultCode != RESULT_OK || uris.isEmpty()) {
            setResult(RESULT_CANCELED)
        } else {
            val paths = ArrayList(uris.take(intent.getIntExtra(MAX_COUNT, 1)).map { copyToCache(it) })
            setResult(RESULT_OK, Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, paths))
        }
        finish()
    }

    private fun copyToCache(uri: Uri): String {
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri)) ?: "jpg"
        val file = File(cacheDir, "picked_${System.nanoTime()}.$ext")
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.path
    }

    companion object {
        internal const val MAX_COUNT = "maxCount"
    }
}
