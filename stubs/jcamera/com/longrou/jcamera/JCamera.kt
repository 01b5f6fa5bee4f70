// Stand-in for JCamera (not served here): written from the app's calls.
package com.longrou.jcamera

import android.app.Activity
import android.content.Intent

/**
 * Takes a photo or records a video with the device's camera app through [JCameraActivity]; the result
 * carries the local file's path, whether it is an image, and a video's duration in seconds ("video_duration").
 */
class JCamera private constructor() {
    private var photo = true
    private var record = false
    private var maxRecordTime = 10
    private var recordQuality = 0

    fun allowPhoto(allow: Boolean) = apply { photo = allow }
    fun allowRecord(allow: Boolean) = apply { record = allow }
    fun setMaxRecordTime(seconds: Int) = apply { maxRecordTime = seconds }
    fun setRecordQuality(quality: Int) = apply { recordQuality = quality }

    fun start(activity: Activity?, requestCode: Int) {
        val mode = when {
            photo && record -> JCameraActivity.MODE_EITHER
            record -> JCameraActivity.MODE_VIDEO
            else -> JCameraActivity.MODE_PHOTO
        }
        activity?.startActivityForResult(
            Intent(activity, JCameraActivity::class.java)
                .putExtra(JCameraActivity.MODE, mode)
                .putExtra(JCameraActivity.MAX_TIME, maxRecordTime)
                .putExtra(JCameraActivity.QUALITY, recordQuality),
            requestCode
        )
    }

    companion object {
        private val instance = JCamera()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun resultIsImg(data: Intent): Boolean = data.getBooleanExtra(JCameraActivity.IS_IMAGE, true)

        @JvmStatic
        fun getResultPath(data: Intent): String? = data.getStringExtra(JCameraActivity.PATH)
    }
}
