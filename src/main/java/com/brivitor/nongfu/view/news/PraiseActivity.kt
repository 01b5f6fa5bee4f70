/*
 * Shows a list in rvParise through AdapterPraise under a toolbar title, and the back icon closes
 * the screen with the shared finish animation. Unlike the other screens here, it overrides
 * isTransparentForWindow to return false.
 */
package com.brivitor.nongfu.view.news

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterPraise
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startAnimation

class PraiseActivity : BaseActivity() {
    companion object {
        fun start(activity: Context) {
            activity.startAnimation(Intent(activity, PraiseActivity::class.java))
        }
    }

    private lateinit var adapterPraise: AdapterPraise
    override fun handleView() {
        findViewById<TextView>(R.id.tvToolBarTitle).text = "赞"
        // The four entries given here make up the adapter's whole item list.
        adapterPraise = AdapterPraise(arrayListOf("", "", "", ""))
        findViewById<RecyclerView>(R.id.rvParise).adapter = adapterPraise
    }

    override fun watchListener() {
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            finishAnimation()
        }
    }

    override fun handleData() {
    }

    /**
     * Only this screen overrides the hook, so it alone hands false to whatever the base does with
     * it.
     */
    override fun isTransparentForWindow(): Boolean {
        return false
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_praise
    }
}
