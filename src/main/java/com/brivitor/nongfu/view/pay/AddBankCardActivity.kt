/*
 * Shows the add-bank-card screen. It sets the toolbar title, passes taps on the verification
 * control to that view's sendVerifyCode, and closes with finishAnimation from either the back icon
 * or the add button.
 */
package com.brivitor.nongfu.view.pay

import android.app.Activity
import android.content.Intent
import com.brivitor.nongfu.R
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_add_bank_card.*

/**
 * 添加银行卡页面
 */

class AddBankCardActivity : BaseActivity() {

    // Opens this screen with startAnimation, which pairs with the finishAnimation calls used to
    // leave it.
    companion object{
        fun start(activity: Activity){
            activity.startAnimation(Intent(activity, AddBankCardActivity::class.java))
        }
    }

    override fun returnLayoutID(): Int = R.layout.activity_add_bank_card

    override fun handleView() {
        tvToolBarTitle.text = "添加银行卡"
    }

    override fun handleData() {
    }

    override fun watchListener() {
        ivToolBarBack.setOnClickListener {
            finishAnimation()
        }

        mVerificationSend.setOnClickListener {
            mVerificationSend.sendVerifyCode()
        }

        // The add button closes the screen without reading any field on this page.
        btnAddBankCard.setOnClickListener {
            finishAnimation()
        }

    }
}
