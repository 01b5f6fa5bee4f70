/*
 * About-us page under settings. Unlike the purchase and release screens, start uses plain
 * startActivity and back uses finish, so no custom transition plays on entry or exit. Two rows
 * open AgreeActivity, the service terms with "7" and the private agreement with "9", both with
 * false as the last argument.
 */
package com.brivitor.nongfu.view.mine.setting

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.view.register.AgreeActivity
import com.galvimex.core.base.BaseActivity

/**
 * 我的-设置-关于我们
 */
class AboutActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, AboutActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_about
    }

    override fun handleView() {
        findViewById<TextView>(R.id.tvToolBarTitle).text = "关于我们"
    }

    override fun handleData() {
    }

    override fun watchListener() {
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            finish()
        }

        findViewById<RelativeLayout>(R.id.rlServiceTerms).setOnClickListener {
            AgreeActivity.start(this, "7",false)
        }
        // Same call as the service terms row, differing only in the string argument.
        findViewById<RelativeLayout>(R.id.rlPrivateAgreement).setOnClickListener {
            AgreeActivity.start(this, "9",false)
        }
    }
}
