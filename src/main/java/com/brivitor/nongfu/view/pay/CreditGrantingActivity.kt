/*
 * Shows the credit payment screen with two exclusive options, toggled by tapping their rows. The
 * first hides the custom amount and payment method sections, and the second reveals them. View
 * visibility is the only state kept. Paying hands off to WXPayEntryActivity, and the back icon
 * closes with the exit animation.
 */
package com.brivitor.nongfu.view.pay

import android.app.Activity
import android.content.Intent
import com.brivitor.nongfu.R
import com.brivitor.nongfu.wxapi.WXPayEntryActivity
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_credit_granting.*

/**
 * 授信页面
 */

class CreditGrantingActivity : BaseActivity() {

    companion object{
        fun start(activity: Activity){
            activity.startAnimation(Intent(activity, CreditGrantingActivity::class.java))
        }
    }

    override fun returnLayoutID(): Int  = R.layout.activity_credit_granting

    override fun handleView() {
        tvToolBarTitle.text = "授信付款"
    }

    override fun handleData() {
    }

    override fun watchListener() {
        // Picking this row shows its check mark, hides the other check mark and hides both panels.
        // Only the other row brings them back.
        rlQKOnclick.setOnClickListener {
            ivQK.setVisible()
            ivZDY.setGone()
            rlZDYMoney.setGone()
            llPayMetod.setGone()
        }
        rlZDYOnclick.setOnClickListener {
            ivQK.setGone()
            ivZDY.setVisible()
            rlZDYMoney.setVisible()
            llPayMetod.setVisible()
        }
        ivToolBarBack.setOnClickListener {
            finishAnimation()
        }
        tvPay.setOnClickListener {
            WXPayEntryActivity.start(this@CreditGrantingActivity)
        }

    }

}
