// Stand-in for the Umeng share SDK (a share and sign-in service, not rebuilt): no platform app is installed.
package com.umeng.socialize.media

/** A web page to share. */
class UMWeb(val url: String) {
    var title: String? = null
    var description: String? = null
    var mText: String? = null

    fun setThumb(thumb: UMImage) {}
}
