// Stand-in for the Umeng share SDK (a share and sign-in service, not rebuilt): no platform app is installed.
package com.umeng.socialize.bean

enum class SHARE_MEDIA(private val platformName: String) {
    QQ("qq"), QZONE("qzone"), WEIXIN("wxsession"), WEIXIN_CIRCLE("wxtimeline");

    fun getName() = platformName
}
