/*
 * Shows a form for changing the phone number whose buttons only act locally. The code button shows
 * a toast, and the update button reads both fields and writes them to the log under the tag
 * devuser.
 */
package com.brivitor.nongfu.view.mine.setting.userinfo

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.Toast

import com.brivitor.nongfu.R
import com.galvimex.core.base.BaseActivity
import kotlinx.android.synthetic.main.activity_sales_update_phone.*

class SaleUpdatePhoneActivity : BaseActivity() {
    companion object {
        fun start(activity: Activity) {
            // Unlike the start helpers of the other screens, this one uses plain startActivity, so
            // no startAnimation transition is applied.
            activity.startActivity(Intent(activity, SaleUpdatePhoneActivity::class.java))
        }
    }

    override fun handleView() {
        tvToolBarTitle.text = "修改手机号"
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_sales_update_phone
    }

    override fun handleData() {
    }

    override fun watchListener() {
        ivToolBarBack.setOnClickListener {
            finish()
        }

        tvGetCode.setOnClickListener {
            Toast.makeText(SaleUpdatePhoneActivity@this, "获取验证码", Toast.LENGTH_SHORT).show()
        }

        btnUpdate.setOnClickListener {
            val phone = etPhone.text.toString()
            val code = etCode.text.toString()

            Log.i("devuser", "phone: $phone")
            Log.i("devuser", "code: $code")
        }
    }
}
