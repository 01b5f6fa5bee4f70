/*
 * Shows the registration-success screen and decides where the user goes next. The "go to main"
 * button starts MainActivity and finishes this screen. The hardware back key is consumed, so it
 * never closes this activity alone. On key release it posts MessageLoginSuccess and clears every
 * activity except MainActivity.
 */
package com.brivitor.nongfu.view.register

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.message.MessageLoginSuccess
import com.brivitor.nongfu.view.main.MainActivity
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ActivityManager
import com.galvimex.core.extendclass.finishAnimation
import org.greenrobot.eventbus.EventBus

class RegisterSuccessActivity : BaseActivity() {
    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, RegisterSuccessActivity::class.java))
        }
    }

    override fun watchListener() {
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            finishAnimation()
        }
        findViewById<TextView>(R.id.tvGoMain).setOnClickListener {
            //跳转首页
            MainActivity.start(this, 0)
            finish()
        }
    }

    /**
     * Both the down and up events of BACK return true, so the default back handling never runs;
     * the work is done once, on ACTION_UP.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                EventBus.getDefault().post(MessageLoginSuccess())
                ActivityManager.removeAllActivityBesidesMainActivity()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun handleData() {
    }

    override fun handleView() {
        findViewById<TextView>(R.id.tvToolBarTitle).text = "注册成功"
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_register_success
    }

}
