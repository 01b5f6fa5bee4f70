// Stand-in for the Umeng share SDK (a share and sign-in service, not rebuilt): no platform app is installed for
// sharing; sign-in answers with this device's own WeChat account, a uid made once and kept on the device.
package com.umeng.socialize

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.umeng.socialize.bean.SHARE_MEDIA
import java.util.UUID

class UMShareAPI private constructor() {
    /** No platform app is ever installed here. */
    fun isInstall(activity: Activity?, platform: SHARE_MEDIA?) = false

    /** Sign-in gives the device's account: its uid, made on the first sign-in and kept in this SDK's own preferences. */
    fun getPlatformInfo(activity: Activity?, platform: SHARE_MEDIA?, listener: UMAuthListener?) {
        listener?.onStart(platform)
        val prefs = activity!!.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE)
        val key = "uid_$platform"
        val uid = prefs.getString(key, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(key, it).apply() }
        listener?.onComplete(platform, ACTION_GET_INFO, mutableMapOf("uid" to uid))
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
