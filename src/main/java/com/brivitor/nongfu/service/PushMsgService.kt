/*
 * Turns every start request into one local broadcast whose push_type tells receivers what arrived.
 * The codes are -2 for an internal token, -3 for a vendor token with its channel, -4 for a message
 * carrying an unread count, and -1 for any other message. Tokens and channel live only in
 * process-wide companion fields; the user id alone is kept in preferences.
 */
package com.brivitor.nongfu.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galvimex.core.common.PreferencesUtil

/**
 * 推送消息服务：保存绑定推送用的用户id、推送token和厂商token
 * 推送SDK以每个事件启动本服务，事件以本地广播"tt-action"转给PushALYReceiver
 */
class PushMsgService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent carries no event. START_NOT_STICKY stops the system from restarting the
        // service after it is killed.
        if (intent == null) return START_NOT_STICKY
        val event = Intent("tt-action")
        when {
            // Checks run in this order, so an intent holding both token extras is handled as an
            // internal token. A missing channel is recorded as 0.
            intent.hasExtra("token") -> { // 内建渠道token
                mAdToken = intent.getStringExtra("token")
                event.putExtra("push_type", -2).putExtra("push_token", mAdToken)
            }
            intent.hasExtra("thirdToken") -> { // 第三方厂商token
                mThirdToken = intent.getStringExtra("thirdToken")
                platformType = intent.getIntExtra("channel", 0)
                event.putExtra("push_type", -3).putExtra("push_thirdToken", mThirdToken).putExtra("push_channel", platformType)
            }
            else -> { // 消息：带未读数量的设角标，其余为透传消息
                event.putExtra("push_type", if (intent.hasExtra("num")) -4 else -1)
                    .putExtra("push_key", intent.getStringExtra("key"))
                    .putExtra("push_value", intent.getStringExtra("value"))
                    .putExtra("num", intent.getIntExtra("num", 0))
            }
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(event)
        return START_NOT_STICKY
    }

    companion object {
        var mUserId: String by PreferencesUtil("userId", "")
        var mAdToken: String? = null
        var mThirdToken: String? = null
        var platformType = 0
    }
}
