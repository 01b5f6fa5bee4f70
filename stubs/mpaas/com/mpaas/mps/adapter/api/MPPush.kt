// Stand-in for the mPaaS push SDK (a push service, not rebuilt): accepts binds, delivers no message by itself.
package com.mpaas.mps.adapter.api

import alipay.yunpushcore.rpc.ResultPbPB
import android.app.Application
import android.content.Context

object MPPush {
    @JvmStatic
    fun setup(application: Application) {}

    @JvmStatic
    fun init(context: Context) {}

    /** Binds the user to the device's push token: always accepted. */
    @JvmStatic
    fun bind(context: Context, userId: String?, token: String?) = ResultPbPB(true, "100", "bound")

    @JvmStatic
    fun unbind(context: Context, userId: String?, token: String?) = ResultPbPB(true, "100", "unbound")

    /** Reports a vendor channel's token: always accepted. */
    @JvmStatic
    fun report(context: Context, token: String?, platformType: Int, thirdToken: String?) = ResultPbPB(true, "100", "reported")
}
