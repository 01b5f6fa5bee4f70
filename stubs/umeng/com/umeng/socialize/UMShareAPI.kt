// Stand-in for the Umeng share SDK (a share and sign-in service, not rebuilt): no platform app is installed.
package com.umeng.socialize

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.umeng.socialize.bean.SHARE_MEDIA

class UMShareAPI private constructor() {
    /** No platform app is ever installed here. */
    fun isInstall(activity: Activity?, platform: SHARE_MEDIA?) = false

    /** Sign-in through a platform fails: its app is not installed. */
    fun getPlatformInfo(activity: Activity?, platform: SHARE_MEDIA?, listener: UMAuthListener?) {
        listener?.onStart(platform)
        listener?.onError(platform, ACTION_GET_INFO, Throwable("not installed"))
    }

    /** No platform activity is started, so no result concerns this. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun release() {}

    companion object {
        const val ACTION_GET_INFO = 2
        private val instance = UMShareAPI()

        @JvmStatic
        fun get(context: Context?) = instance
    }
}
