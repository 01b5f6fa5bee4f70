/*
 * Runs the first screen of the app and decides where the user goes next. handleView creates the
 * view model, sets up the client and storage path, and registers the broadcast receiver.
 * handleData then either shows the agreement dialog (while the isShowAgree preference is true) or
 * goes straight to applyPermission. Accepting in either dialog clears that preference and calls
 * applyPermission. applyPermission sends a logged-in user to the main screen after 2 s; otherwise
 * it calls viewModel.initAppJoin, and the isFirstOpen value that watchListener observes picks the
 * next screen.
 */
package com.brivitor.nongfu.view.splash

import android.content.IntentFilter
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.eldanix.base.QDClient
import com.eldanix.base.config.QDStorePath
import com.brivitor.nongfu.R
import com.brivitor.nongfu.common.SystemUtils
import com.brivitor.nongfu.service.PushALYReceiver
import com.brivitor.nongfu.util.AppUtil
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.view.main.MainActivity
import com.brivitor.nongfu.view.register.AgreeActivity
import com.brivitor.nongfu.viewmodel.SpalshViewModel
import com.galvimex.core.App
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.DeviceIdUtil
import com.galvimex.core.common.PreferencesUtil

class LaunchActivity : BaseActivity() {
    /**
     * These three properties are delegated to PreferencesUtil under the named key, with the given
     * default, so reads and writes go through it rather than a plain field.
     */
    private var isLogin: Boolean by PreferencesUtil("isLogin", false)
    private var isShowAgree: Boolean by PreferencesUtil("isShowAgree", true)
    private var deviceId: String  by PreferencesUtil("deviceId", "")
    /**
     * This is assigned only in handleView, so applyPermission and watchListener need handleView to
     * have run first, or reading it throws.
     */
    lateinit var viewModel:SpalshViewModel
    companion object {
        private const val TAG="pushTagLaunchActivity"
        // One receiver for the process: it outlives this screen, and a new start replaces it
        private var pushReceiver: PushALYReceiver? = null
    }
    override fun handleView() {
        viewModel=ViewModelProvider(this).get(SpalshViewModel::class.java)
        QDClient.getInstance().init(App.intance)
//        设置存储根目录名称
        QDStorePath.getInstance().setPathName("brivitor")
//        更新广播
        pushReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        pushReceiver = PushALYReceiver().also { LocalBroadcastManager.getInstance(this).registerReceiver(it, IntentFilter("tt-action")) }
    }
    override fun returnLayoutID(): Int= R.layout.activity_launch
    override fun isTransparentForWindow(): Boolean = true

    override fun handleData() {
        if (isShowAgree) {
            // noAutoDismiss together with cancelable(false) means back, an outside tap or a button
            // tap cannot close the dialog by itself; only the two button handlers dismiss it.
            val customView = MaterialDialog(this)
                .noAutoDismiss()
                .cancelable(false)
                .cancelOnTouchOutside(false)
                .customView(R.layout.layout_dialog_agree, noVerticalPadding = true)
            val tvCancel = customView.getCustomView().findViewById<TextView>(R.id.tvCancel)
            val tvConfirm = customView.getCustomView().findViewById<TextView>(R.id.tvConfirm)
            tvCancel.setOnClickListener {
                // The second dialog is shown before this one is dismissed, so the user always has
                // a dialog to answer.
                showConfirmDialog()
                customView.dismiss()
            }
            tvConfirm.setOnClickListener {
                // Writing false here makes handleData skip the dialog on later launches.
                isShowAgree = false
                customView.dismiss()
                applyPermission()
            }
            val view = customView.getCustomView().findViewById<TextView>(R.id.tvText)
            val style = SpannableString(view.text)
            // The spans cover characters 5–10 and 12–17 of tvText, since the end index is
            // exclusive. Each opens AgreeActivity with its id, and setSpan throws if the text is
            // shorter than 18 characters.
            style.setSpan(openURL("7"), 5, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            style.setSpan(openURL("9"), 12, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            view.text = style
            // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan's
            // onClick.
            view.movementMethod = LinkMovementMethod.getInstance()
            customView.show()
        } else {
            applyPermission()
        }
    }

    private fun showConfirmDialog() {
        MaterialDialog(this)
            .noAutoDismiss()
            .cancelable(false)
            .cancelOnTouchOutside(false)
            .customView(R.layout.layout_dialog_agree2, noVerticalPadding = true)
            .show {
                getCustomView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                    // Declining a second time closes the screen and leaves isShowAgree true, so
                    // the agreement dialog comes back on the next launch.
                    finish()
                }
                getCustomView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
                    isShowAgree = false
                    dismiss()
                    applyPermission()
                }
            }
    }
    /**
     * A clickable text span that opens AgreeActivity with the id it was built with.
     */
    inner class openURL(val id: String) : ClickableSpan() {

        override fun onClick(widget: View) {
            AgreeActivity.start(this@LaunchActivity, id, false)
        }

        override fun updateDrawState(ds: TextPaint) {
            // super applies the default link colour and underline first; the next two lines then
            // override both.
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = ContextCompat.getColor(this@LaunchActivity, R.color.colorOptD)
        }
    }

    fun applyPermission() {
        Log.d(TAG, "applyPermission: ")
        deviceId = DeviceIdUtil.getDeviceId(this)
        Log.d(TAG, "onGranted: $deviceId")
        AppUtil.initSDK(this)
        if (isLogin) {
            // onFinish fires after 2000 ms; the 1000 ms onTick callbacks do nothing, so this only
            // acts as a 2 s delay before the main screen.
            val timer = object : CountDownTimer(2000, 1000) {
                override fun onFinish() {
                    MainActivity.start(this@LaunchActivity,0)
                    finish()
                }

                override fun onTick(millisUntilFinished: Long) {
                }
            }
            timer.start()
        } else {
            // A user who is not logged in gets no navigation here; it happens once the view model
            // posts isFirstOpen.
            viewModel.initAppJoin()
        }
    }


    override fun watchListener() {
        // If isBrivitor is true, a first open shows the guide and later opens go to main after 2 s.
        // Otherwise the app goes to login after 2 s, whatever the value.
        viewModel.isFirstOpen.observe(this,{
            if (SystemUtils.isBrivitor) {
                if (it) {
                    SplashActivity.start(this)
                    finish()
                } else {
                    val timer = object : CountDownTimer(2000, 1000) {
                        override fun onFinish() {
                            MainActivity.start(this@LaunchActivity)
                            finish()
                        }

                        override fun onTick(millisUntilFinished: Long) {
                        }
                    }
                    timer.start()
                }
            } else {
                val timer = object : CountDownTimer(2000, 1000) {
                    override fun onFinish() {
                        LoginActivity.start(this@LaunchActivity)
                        finish()
                    }

                    override fun onTick(millisUntilFinished: Long) {
                    }
                }
                timer.start()
            }
        })
    }
}
