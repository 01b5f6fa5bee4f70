/*
 * Purchase screen under the mine section. start opens it with the startAnimation transition, and
 * the back image closes it through finishAnimation so the exit pairs with that entry. The other
 * overrides give BaseActivity its layout from activity_purchase, the content RelativeLayout and a
 * transparency flag of true.
 */
package com.brivitor.nongfu.view.mine.purchase

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.brivitor.nongfu.R
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startAnimation

/**
 * 我的-采购
 */
class PurchaseActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity){
            val intent = Intent(activity, PurchaseActivity::class.java)
            activity.startAnimation(intent)
        }
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_purchase
    }

    override fun handleView() {
    }

    override fun handleData() {
    }

    override fun watchListener() {
        findViewById<ImageView>(R.id.ivPurchaseBack).setOnClickListener {
            finishAnimation()
        }
        findViewById<ImageView>(R.id.ivPurchaseQiye).setOnClickListener {

        }
        findViewById<ImageView>(R.id.ivivPurchaseGeren).setOnClickListener {

        }

    }

    /**
     * Hands the base class rlPurchaseContent as its gradient view, so that ID must exist in
     * activity_purchase.
     */
    override fun isGradientView(): View {
        return findViewById<RelativeLayout>(R.id.rlPurchaseContent)
    }

    override fun isTransparentForWindow(): Boolean {
        return true
    }

}
