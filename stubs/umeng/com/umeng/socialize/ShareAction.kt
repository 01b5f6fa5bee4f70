// Stand-in for the Umeng share SDK (a share and sign-in service, not rebuilt): no platform app is installed.
package com.umeng.socialize

import android.app.Activity
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/** Sharing fails: WeChat (or the first listed platform) is reported as not installed. */
class ShareAction(activity: Activity) {
    private var platforms: List<SHARE_MEDIA> = emptyList()
    private var callback: UMShareListener? = null

    fun withText(text: String?) = this
    fun withMedia(web: UMWeb) = this
    fun withExtra(image: UMImage) = this
    fun setDisplayList(vararg platforms: SHARE_MEDIA) = apply { this.platforms = platforms.toList() }
    fun setCallback(listener: UMShareListener) = apply { callback = listener }

    fun open() {
        val platform = if (SHARE_MEDIA.WEIXIN in platforms) SHARE_MEDIA.WEIXIN else platforms.firstOrNull()
        callback?.onStart(platform)
        callback?.onError(platform, Throwable("not installed"))
    }
}
