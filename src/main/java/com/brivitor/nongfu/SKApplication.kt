/*
 * Application subclass that starts the Quinoxless framework while the base context is attached,
 * then registers push inside that framework's setup callback.
 */
package com.brivitor.nongfu

import android.content.Context
import android.util.Log
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework
import com.mpaas.mps.adapter.api.MPPush
import com.galvimex.core.App

class SKApplication : App() {
    override fun onCreate() {
        super.onCreate()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        Log.d("pushTagAPP", "attachBaseContext: ")
        QuinoxlessFramework.setup(this){
            // A push setup failure is caught and only its message is logged, so application
            // startup carries on.
            try {
                MPPush.setup(this)
                Log.d("pushTag", "attachBaseContext: ")
            }catch (e:Exception){
                Log.d("pushTag", "attachBaseContext: "+e.message)
            }
        }
    }
}
