// Stand-in for JCamera (not served here): written from the app's calls.
package com.longrou.jcamera.utils

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.longrou.jcamera.JCameraActivity

/**
 * Picks images with the system picker, or (setIsImageClip) crops a given image to the crop ratio
 * (height / width), through [JCameraActivity]. The paths come back under [SELECT_RESULT].
 */
object ImageSelector {
    const val SELECT_RESULT = "select_result"

    @JvmStatic
    fun builder() = Builder()

    class Builder {
        private var maxCount = 9
        private var single = false
        private var ratio = 1f
        private var clipPath: String? = null

        fun useCamera(use: Boolean) = this
        fun setCrop(crop: Boolean) = this
        fun setJoinTakePhoto(join: Boolean) = this
        fun canPreview(preview: Boolean) = this
        fun setSingle(single: Boolean) = apply { this.single = single }
        fun setMaxSelectCount(count: Int) = apply { maxCount = count }
        fun setCropRatio(ratio: Float) = apply { this.ratio = ratio }
        fun setIsImageClip(clip: Boolean, path: String?) = apply { clipPath = if (clip) path else null }

        fun start(activity: Activity, requestCode: Int) = activity.startActivityForResult(intent(activity), requestCode)

        fun start(fragment: Fragment, requestCode: Int) = fragment.startActivityForResult(intent(fragment.requireContext()), requestCode)

        private fun intent(context: android.content.Context) = Intent(context, JCameraActivity::class.java).apply {
            if (clipPath != null) {
                putExtra(JCameraActivity.MODE, JCameraActivity.MODE_CROP)
                putExtra(JCameraActivity.PATH, clipPath)
                putExtra(JCameraActivity.RATIO, ratio)
            } else {
                putExtra(JCameraActivity.MODE, JCameraActivity.MODE_PICK)
                putExtra(JCameraActivity.MAX_COUNT, if (single) 1 else maxCount)
            }
        }
    }
}
