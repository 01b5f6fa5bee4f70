// Stand-in for the vivo push SDK (a push service, not rebuilt): delivers no message by itself.
package com.vivo.push.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.vivo.push.model.UPSNotificationMessage

/** Base of the app's vivo receiver; the vivo channel is absent, so no broadcast is turned into a callback. */
abstract class OpenClientPushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {}

    open fun onReceiveRegId(context: Context, regId: String) {}

    open fun onNotificationMessageClicked(context: Context, message: UPSNotificationMessage) {}
}
