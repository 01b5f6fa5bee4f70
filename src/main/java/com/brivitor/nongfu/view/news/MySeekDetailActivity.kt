/*
 * Builds a detail screen with a toolbar title, a two-entry list in rvSeekList through
 * AdapterSeekList, and a StarRatingBar set to a fixed mark. Tapping tvAgainAsk opens
 * AgainAskActivity, and the back icon closes this screen with the finish animation.
 */
package com.brivitor.nongfu.view.news

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterSeekList
import com.brivitor.nongfu.widget.StarRatingBar
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startAnimation

class MySeekDetailActivity : BaseActivity() {
    companion object {
        fun start(activity: Context) {
            activity.startAnimation(Intent(activity, MySeekDetailActivity::class.java))
        }
    }

    private lateinit var adapterSeekList: AdapterSeekList
    override fun handleView() {
        findViewById<TextView>(R.id.tvToolBarTitle).text = "咨询详情"
        // The adapter's two entries are fixed here, not loaded.
        adapterSeekList = AdapterSeekList(arrayListOf("", ""))
        findViewById<RecyclerView>(R.id.rvSeekList).adapter = adapterSeekList
        // The mark is the constant 5F, so every open shows the same rating whatever else the
        // screen holds.
        findViewById<StarRatingBar>(R.id.mStarRatingBar).setStarMark(5F)
    }

    override fun watchListener() {
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            finishAnimation()
        }
        findViewById<TextView>(R.id.tvEvaluate).setOnClickListener {

        }
        findViewById<TextView>(R.id.tvAgainAsk).setOnClickListener {
            // Passes 0 as questionId, the same value AgainAskActivity falls back to when the extra
            // is absent.
            AgainAskActivity.start(this, 0)
        }
        findViewById<TextView>(R.id.tvAgainCommit).setOnClickListener {

        }
    }

    override fun handleData() {

    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_my_seekdetail
    }
}
