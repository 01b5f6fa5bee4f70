package com.brivitor.nongfu.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.galvimex.core.common.PreferencesUtil

/**
 * 推送消息服务：保存绑定推送用的用户id、推送token和厂商token
 */
class PushMsgService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        var mUserId: String by PreferencesUtil("userId", "")
        var mAdToken: String? = null
        var mThirdToken: String? = null
        var platformType = 0
    }
}
