/*
 * Account-and-security screen that shows the stored phone number and opens screens to change the
 * phone, change the password, or cancel the account. It is started for a result with request code
 * 1. When a child it started with request code 1 returns -1, it sets -1 itself and closes, passing
 * that outcome one screen further up.
 */
package com.brivitor.nongfu.view.mine.setting.userinfo

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.data.UserLocalData
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startForResultAnimation
import kotlinx.android.synthetic.main.activity_account_security.*

class AccountSecurityActivity : BaseActivity() {

    companion object {

        private const val TAG = "AccountSecurityActivity"

        fun start(activity: Activity) {
            // Request code 1 is what the caller receives in onActivityResult when this screen
            // finishes with -1.
            activity.startForResultAnimation( Intent(activity, AccountSecurityActivity::class.java),1)


        }

    }


    override fun returnLayoutID(): Int {

        return R.layout.activity_account_security
    }

    override fun handleView() {
        tvToolBarTitle.text = "账号与安全"
        tvPhone.text = UserLocalData.phone
    }

    override fun handleData() {

    }

    override fun watchListener() {
        rlModifyPhone.setOnClickListener { ModifyPhoneActivity.start(this);  }
        rlModifyPwd.setOnClickListener {  ForgetActivity.start(this, 1) }
        rlCancellation.setOnClickListener { CancellationActivity.start(this) }
        ivToolBarBack.setOnClickListener { finishAnimation() }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 equals Activity.RESULT_OK. CancellationActivity is started with request code 1 and
        // returns -1 on success, so a successful cancellation closes this screen too. Any other
        // result is only logged, and the screen stays open.
        if (requestCode == 1 && resultCode == -1) {
            Log.d(TAG, "onActivityResult:logout ")

            setResult(-1)
            finish()
        } else {
            Log.d(TAG, "onActivityResult: ")
        }

    }

}
