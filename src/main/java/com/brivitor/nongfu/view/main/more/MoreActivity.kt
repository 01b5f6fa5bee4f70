/*
 * Shows a "more" list of items. handleView creates the view model and an AdapterMore with no
 * initial data on the RecyclerView. handleData asks the view model to load the items, and
 * watchListener feeds each emission into the adapter. Tapping an item routes by its name: two
 * names open native screens, and any other name opens the item's url in a web activity. The
 * toolbar back button closes the screen with an animation.
 */
package com.brivitor.nongfu.view.main.more

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterMore
import com.brivitor.nongfu.view.seek.AppointmentActivity
import com.brivitor.nongfu.view.seek.FarmingSeekActivity
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.brivitor.nongfu.viewmodel.MoreViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startAnimation

class MoreActivity : BaseActivity() {

    private lateinit var adapterMore: AdapterMore
    lateinit var viewModel: MoreViewModel

    companion object {
        fun start(activity: Activity) {
            startAnimation(activity, Intent(activity, MoreActivity::class.java))
        }
    }

    override fun handleView() {
        viewModel = vm()
        findViewById<TextView>(R.id.tvToolBarTitle).text = "更多"
        adapterMore = AdapterMore(null)
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.adapter = adapterMore
    }

    override fun handleData() {
        viewModel.quearMoreData()
    }

    override fun watchListener() {
        // Each emitted value replaces the adapter's whole list through setNewData, rather than
        // appending to it.
        viewModel.data.observe(this, {
            adapterMore.setNewData(it)
        })
        AdapterMore.setOnMoreItemListener(adapterMore, object : AdapterMore.OnMoreItemListener {
            override fun onMoreModularItemListener(name: String, position: Int, url: String, view: View) {
                // Matching uses the exact display name, and position and view go unused. Any name
                // other than these two opens the item's url through startNoLogin.
                if (name == "在线咨询") {
                    FarmingSeekActivity.start(this@MoreActivity)
                } else if (name == "测土配方") {
                    AppointmentActivity.start(this@MoreActivity)
                } else {
                    AgenWebActivity.startNoLogin(this@MoreActivity, url, false)
                }
            }
        })
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            finishAnimation(this)
        }
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_more
    }
}
