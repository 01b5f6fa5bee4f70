// Stand-in for the Umeng share SDK (a share and sign-in service, not rebuilt): no platform app is installed.
package com.umeng.socialize

import com.umeng.socialize.bean.SHARE_MEDIA

interface UMAuthListener {
    fun onStart(p0: SHARE_MEDIA?)
    fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?)
    fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?)
    fun onCancel(p0: SHARE_MEDIA?, p1: Int)
}
