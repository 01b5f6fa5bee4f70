// Stand-in for lcw ImagePicker (not served here): written from the app's calls.
package com.lcw.library.imagepicker

import android.app.Activity
import android.content.Intent
import com.lcw.library.imagepicker.utils.ImageLoader

/**
 * Picks images (and videos when asked) with the system picker through [ImagePickerActivity]; the result
 * carries the local paths of the chosen files under [EXTRA_SELECT_IMAGES].
 */
class ImagePicker private constructor() {
    private var title: String? = null
    private var showImage = true
    private var showVideo = false
    private var maxCount = 1

    fun setTitle(title: String) = apply { this.title = title }
    fun showCamera(show: Boolean) = this
    fun showImage(show: Boolean) = apply { showImage = show }
    fun showVideo(show: Boolean) = apply { showVideo = show }
    fun setSingleType(single: Boolean) = this
    fun seteMutiVideo(multi: Boolean) = this
    fun setMaxCount(count: Int) = apply { maxCount = count }
    fun setImageLoader(loader: ImageLoader?) = this

    fun start(activity: Activity?, requestCode: Int) {
        val types = listOfNotNull("image/*".takeIf { showImage }, "video/*".takeIf { showVideo })
        activity?.startActivityForResult(
            Intent(activity, ImagePickerActivity::class.java)
                .putExtra(Intent.EXTRA_TITLE, title)
                .putExtra(Intent.EXTRA_MIME_TYPES, types.ifEmpty { listOf("image/*") }.toTypedArray())
                .putExtra(ImagePickerActivity.MAX_COUNT, maxCount),
            requestCode
        )
    }

    companion object {
        const val EXTRA_SELECT_IMAGES = "selectItems"
        private val instance = ImagePicker()

        @JvmStatic
        fun getInstance() = instance
    }
}
