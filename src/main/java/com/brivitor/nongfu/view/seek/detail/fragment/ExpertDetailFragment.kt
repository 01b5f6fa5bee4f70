/*
 * Shows a list of three placeholder farming-money rows with nested scrolling turned off, and opens
 * the screen for adding farming money when the choose label is tapped.
 */
package com.brivitor.nongfu.view.seek.detail.fragment

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterFamingMoneyChooseed
import com.brivitor.nongfu.view.seek.AddFamingMoneyActivity
import com.galvimex.core.base.BaseFragment

class ExpertDetailFragment : BaseFragment() {
    private lateinit var adapterFamingMoneyChooseed: AdapterFamingMoneyChooseed

    override fun returnLayoutID(): Int {
        return R.layout.fragment_seek_expert_detail
    }

    override fun handleView() {
        // The list holds three empty strings, so the adapter gets three rows whatever their
        // content.
        adapterFamingMoneyChooseed = AdapterFamingMoneyChooseed(arrayListOf("", "", ""))
        requireView().findViewById<RecyclerView>(R.id.rvChooseFarmingMoney).apply {
            adapter = adapterFamingMoneyChooseed
        }

        // Turning nested scrolling off lets an enclosing scrolling parent scroll this list's rows
        // along with the rest of the page.
        requireView().findViewById<RecyclerView>(R.id.rvChooseFarmingMoney).isNestedScrollingEnabled=false
    }

    override fun handleData() {
    }

    override fun handleWatchListener() {
        requireView().findViewById<TextView>(R.id.tvChooseNZ).setOnClickListener {
            AddFamingMoneyActivity.start(activity!!)
        }
    }
}
