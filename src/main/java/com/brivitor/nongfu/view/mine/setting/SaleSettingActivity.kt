/*
 * Shows a settings screen for the signed-in user: it fills the name, role label and avatar from
 * stored preference values and sends taps on its rows to the identity, feedback and web pages. The
 * exit button calls ActivityManager.removeOtherActivity and then opens the login screen.
 */
package com.brivitor.nongfu.view.mine.setting

import android.app.Activity
import android.content.Intent

import com.brivitor.nongfu.R
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.view.mine.feedback.FeedBackActivity
import com.brivitor.nongfu.view.mine.setting.userinfo.IdentityActivity
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ActivityManager
import com.galvimex.core.common.PreferencesUtil
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_sale_setting.*

class SaleSettingActivity : BaseActivity() {
    companion object {
        /**
         * Opens this screen through the startAnimation extension instead of a plain startActivity.
         */
        fun start(activity: Activity) {
            activity.startAnimation(Intent(activity, SaleSettingActivity::class.java))
        }
    }

    // Each property is delegated to PreferencesUtil with its key and an empty string as default;
    // handleView reads trueName, roleName and headImg.
    var userId by PreferencesUtil("userId", "")
    var token by PreferencesUtil("token", "")
    var trueName by PreferencesUtil("trueName", "")
    var roleName by PreferencesUtil("roleName", "")
    var headImg by PreferencesUtil("headImg", "")
    var roleId by PreferencesUtil("roleId", "")
    var deptName by PreferencesUtil("deptName", "")

    override fun handleView() {
        tvTrueName.text = trueName.toString()
        tvLoginName.text = roleName.toString()
        // headImg is appended to the fixed image path exactly as stored, so it must supply its own
        // leading separator. For example, "/a.png" ends the URL with "images/a.png", and an empty
        // value leaves only the base path.
        ivHeader.setImageURL("http://oss.assets-host.example/images" + headImg.toString())
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_sale_setting
    }

    override fun handleData() {
    }


    override fun watchListener() {
        rlIdentity.setOnClickListener {
            IdentityActivity.start(SaleSettingActivity@ this)
        }

        rlFeedBack.setOnClickListener {
            FeedBackActivity.start(SaleSettingActivity@ this)
        }

        rlAbout.setOnClickListener {
            AgenWebActivity.start(SaleSettingActivity@ this, "https://www.baidu.com/", false)
        }

        btnExit.setOnClickListener {
            // removeOtherActivity is called before LoginActivity is started, so the login screen
            // opened next does not exist yet when it runs.
            ActivityManager.removeOtherActivity()
            LoginActivity.start(SaleSettingActivity@ this)
        }

    }
}
