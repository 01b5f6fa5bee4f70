// Stand-in for the mPaaS push SDK (a push service, not rebuilt): issues a device token, delivers no message by itself.
package com.mpaas.mps.adapter.api

import alipay.yunpushcore.rpc.ResultPbPB
import android.app.Application
import android.content.Context
import android.content.Intent
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object MPPush {
    /** The action of the app's push service: the SDK starts it with each event (extra "token"; "thirdToken" and "channel"; "key", "value" and "num"). */
    const val ACTION = "com.mpaas.push.action.RECEIVE"

    /** The device token last issued. */
    private var token: String? = null

    /** User id to the device token it is bound to. */
    val bound: MutableMap<String, String> = ConcurrentHashMap()

    @JvmStatic
    fun setup(application: Application) {}

    /** Registers the device: issues a new token and hands it to the app's push service. */
    @JvmStatic
    fun init(context: Context) {
        token = UUID.randomUUID().toString()
        context.startService(Intent(ACTION).setPackage(context.packageName).putExtra("token", token))
    }

    /** Binds the user to the device's push token: only a token this SDK issued. */
    @JvmStatic
    fun bind(context: Context, userId: String?, token: String?): ResultPbPB {
        if (userId.isNullOrEmpty() || token == null || token != this.token) return ResultPbPB(false, "101", "unknown token")
        bound[userId] = token
        return ResultPbPB(true, "100", "bound")
    }

    @JvmStatic
    fun unbind(context: Context, userId: String?, token: String?): ResultPbPB {
        if (userId != null && bound[userId] == token) bound.remove(userId)
        return ResultPbPB(true, "100", "unbound")
    }

    /** Reports a vendor channel's token: always accepted. */
    @JvmStatic
    fun report(context: Context, token: String?, platformType: Int, thirdToken: String?) = ResultPbPB(true, "100", "reported")
}
