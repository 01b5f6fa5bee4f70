/*
 * Opens one after-sale form, chosen by the "type" extra, inside the mReFund container and passes
 * it the "info" extra. start builds the Intent with both extras, handleView sets the toolbar title
 * and adds the matching fragment with info in its arguments, and onDestroy removes that same
 * fragment.
 */
package com.brivitor.nongfu.view.mine.order.fragment.refund

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brivitor.nongfu.R
import com.brivitor.nongfu.view.mine.order.fragment.aftersale.ApplyBarterFragment
import com.brivitor.nongfu.view.mine.order.fragment.aftersale.ApplyRefundBarterFragment
import com.brivitor.nongfu.view.mine.order.fragment.aftersale.ApplyRefundFragment
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.addFragment
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.removeFragment
import com.galvimex.core.extendclass.startAnimation

class RefundActivity : BaseActivity() {

    /**
     * Holds the fragment added in handleView so onDestroy can remove the same instance.
     */
    private lateinit var mFargment: Fragment

    override fun returnLayoutID(): Int {
        return R.layout.activity_refund
    }

    override fun handleView() {
        // A missing "type" extra reads as 0, which selects the refund application form.
        val type: Int = intent.getIntExtra("type", 0)
        val info: String? = intent.getStringExtra("info")

        // Type 0 opens the refund application, 1 the return-and-refund form and 2 the exchange
        // application, each with its own toolbar title.
        when (type) {
            0 -> {
                findViewById<TextView>(R.id.tvToolBarTitle).text = "退款申请"
                mFargment = ApplyRefundFragment()
                // The info string is passed on unchanged under the same "info" key, so each form
                // reads it from its arguments.
                mFargment.arguments = Bundle().apply {
                    putString("info", info)
                }
                addFragment(R.id.mReFund, mFargment)
            }
            1 -> {
                findViewById<TextView>(R.id.tvToolBarTitle).text = "退货退款"
                mFargment = ApplyRefundBarterFragment()
                mFargment.arguments = Bundle().apply {
                    putString("info", info)
                }
                addFragment(R.id.mReFund, mFargment)
            }
            2 -> {
                findViewById<TextView>(R.id.tvToolBarTitle).text = "换货申请"
                mFargment = ApplyBarterFragment()
                mFargment.arguments = Bundle().apply {
                    putString("info", info)
                }
                addFragment(R.id.mReFund, mFargment)
            }
        }

    }

    override fun handleData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        removeFragment(mFargment)
    }

    override fun watchListener() {
        // The back button closes the activity through finishAnimation.
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener { finishAnimation() }
    }

    companion object {
        /**
         * Callers should use this rather than building their own Intent, because handleView reads
         * exactly the "type" and "info" extras set here.
         */
        fun start(activity: Activity, type: Int, info: String) {
            val intent = Intent(activity, RefundActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("info", info)
            activity.startAnimation(intent)
        }
    }
}
