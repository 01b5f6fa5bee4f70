/*
 * Plain screen that inflates the bank card layout and sets up no listeners or data.
 */
package com.brivitor.nongfu.view.pay

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brivitor.nongfu.R

/**
 * 银行卡页面
 */
class BankCardActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_card)
    }
}
