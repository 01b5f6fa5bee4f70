// Stand-in for the mPaaS push SDK (a push service, not rebuilt): accepts binds, delivers no message by itself.
package com.alipay.pushsdk.thirdparty

import android.app.Activity
import android.os.Bundle

/** Landing of a vendor notification click: opens the app's launcher screen. */
class MPaaSNcActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
        finish()
    }
}
