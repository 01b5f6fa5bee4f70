// Stand-in for the mPaaS push SDK (a push service, not rebuilt): accepts binds, delivers no message by itself.
package com.alipay.mobile.framework.quinoxless

import android.app.Application

object QuinoxlessFramework {
    fun interface IInitCallback {
        fun onPostInit()
    }

    /** Nothing to set up here: the callback runs at once. */
    @JvmStatic
    fun setup(application: Application, callback: IInitCallback) {
        callback.onPostInit()
    }
}
