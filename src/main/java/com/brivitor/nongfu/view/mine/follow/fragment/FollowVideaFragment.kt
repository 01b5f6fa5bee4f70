/*
 * Shows videos: handleView wraps a fixed list in an AdapterVideaItem and lays it out on
 * mRecyclerView as a two-column grid.
 */
package com.brivitor.nongfu.view.mine.follow.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterVideaItem
import com.galvimex.core.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_follow_videa.*

class FollowVideaFragment : BaseFragment(){

    private lateinit var adapterVideaItem: AdapterVideaItem

    override fun returnLayoutID(): Int {
        return R.layout.fragment_follow_videa
    }

    override fun handleView() {
        // With six entries and two spans the grid shows three rows, and activity!! requires the
        // fragment to be attached.
        val aa = arrayListOf("", "", "", "", "", "")
        adapterVideaItem = AdapterVideaItem(aa)
        mRecyclerView.layoutManager = GridLayoutManager(activity!!,2)
        mRecyclerView.adapter = adapterVideaItem
    }

    override fun handleData() {

    }

    override fun handleWatchListener() {

    }

}
