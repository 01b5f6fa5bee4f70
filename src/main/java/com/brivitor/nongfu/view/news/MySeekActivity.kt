/*
 * Shows a list in the rvSeek RecyclerView through AdapterMySeek and closes with the shared finish
 * animation when ivBack is tapped. Everything is set up in handleView and watchListener, and
 * handleData loads nothing.
 */
package com.brivitor.nongfu.view.news

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterMySeek
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startAnimation

class MySeekActivity : BaseActivity() {
    companion object {
        fun start(activity: Context) {
            activity.startAnimation(Intent(activity, MySeekActivity::class.java))
        }
    }

    lateinit var adapter: AdapterMySeek
    override fun handleView() {
        // The adapter gets a fixed list of thirteen string entries built here.
        adapter = AdapterMySeek(arrayListOf("","","","","","","","","","","","",""))
        findViewById<RecyclerView>(R.id.rvSeek).adapter = adapter
    }

    override fun watchListener() {
        // This layout's back control is ivBack, not the ivToolBarBack id the other screens use.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finishAnimation() }
    }

    override fun handleData() {
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_my_seek
    }
}
