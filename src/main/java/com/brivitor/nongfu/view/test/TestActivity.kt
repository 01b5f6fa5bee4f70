/*
 * Test screen that listens for local "tt-action" broadcasts and lets a button tap start mPaaS
 * push. handleView gets a MainViewModel and registers the field-held receiver, and onDestroy
 * unregisters that same instance, so the two must keep using one object. Tapping btnOk calls
 * MPPush.init, and either outcome is only logged.
 */
package com.brivitor.nongfu.view.test

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mpaas.mps.adapter.api.MPPush
import com.brivitor.nongfu.R
import com.brivitor.nongfu.service.NotificationHelper
import com.brivitor.nongfu.service.PushALYReceiver
import com.brivitor.nongfu.viewmodel.MainViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.startAnimation

/**
 * describe: 测试页
 */
class TestActivity : BaseActivity() {

    companion object {
        const val TAG = "MainActivity"
        /**
         * Opens the test screen through the startAnimation extension and passes no extras.
         */
        fun start(activity: Context) {
            val intent = Intent(activity, TestActivity::class.java)
            activity.startAnimation(intent)
        }
    }

    private lateinit var viewModel: MainViewModel
    /**
     * Created once per activity, so the instance registered in initRegist is the one onDestroy
     * removes.
     */
    private val pushReceiver = PushALYReceiver()
    override fun handleView() {
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        initRegist()
    }

    override fun handleData() {

    }

    override fun watchListener() {
        findViewById<Button>(R.id.btnOk).setOnClickListener {
            initPush()
        }
    }

    private fun initPush() {
        // Catching Throwable rather than Exception means even an Error from init is logged under
        // "pushTag" instead of crashing the click handler.
        try {
            MPPush.init(this)
            Log.d("pushTag", "initPush: 初始化成功")
        } catch (e: Throwable) {
            Log.d("pushTag", "initPush: ${e.message}")
        }

    }

    private fun initRegist() {
        // Only intents sent in-process through LocalBroadcastManager with action "tt-action" reach
        // pushReceiver; system-wide broadcasts do not.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver,
            IntentFilter("tt-action"))
        val notificationHelper = NotificationHelper(this)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so the receiver cannot fire into a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver)
        super.onDestroy()
    }

    override fun returnLayoutID(): Int = R.layout.activity_test
}
