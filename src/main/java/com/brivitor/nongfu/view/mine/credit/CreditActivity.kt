/*
 * Shows a credit screen whose only behaviour is navigation. start opens it through the
 * startAnimation extension, and the back icon closes it with finishAnimation. The rlCredit layout
 * is handed to the base class as the gradient view, and the window-transparency flag is set to
 * true.
 */
package com.brivitor.nongfu.view.mine.credit

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.view.View
import com.brivitor.nongfu.R
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startAnimation

class CreditActivity : BaseActivity() {

    companion object{
        fun start(activity: Activity){
            val intent = Intent(activity,CreditActivity::class.java)
            activity.startAnimation(intent)
        }
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_credit
    }

    override fun handleView() {

    }

    override fun watchListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finishAnimation()
        }
    }

    /**
     * The RelativeLayout is returned as a View, so the caller only sees the root container of the
     * credit layout.
     */
    override fun isGradientView(): View? {
        return findViewById<RelativeLayout>(R.id.rlCredit)
    }

    override fun isTransparentForWindow(): Boolean {
        return true
    }

    override fun handleData() {

    }
}
