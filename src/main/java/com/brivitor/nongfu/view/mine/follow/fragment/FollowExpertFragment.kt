/*
 * Shows a list of experts: handleView creates an AdapterExpertItem from a row layout with no
 * initial data, then attaches it to mRecyclerView with a vertical linear layout and dividers
 * between rows.
 */
package com.brivitor.nongfu.view.mine.follow.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterExpertItem
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.widget.DividerItemDecoration
import kotlinx.android.synthetic.main.fragment_follow_expert.*

class FollowExpertFragment : BaseFragment() {

    private lateinit var adapterFollowItem: AdapterExpertItem

    override fun returnLayoutID(): Int {
        return R.layout.fragment_follow_expert
    }

    override fun handleView() {
        adapterFollowItem = AdapterExpertItem(R.layout.adapter_seek_expert_item2,null)
        mRecyclerView.layoutManager = LinearLayoutManager(activity!!)
        // The divider is drawn from the colorF5 resource with 2 as its last argument, and each
        // activity!! throws if the fragment is detached.
        mRecyclerView.addItemDecoration(DividerItemDecoration(activity!!,activity!!.getDrawable(R.color.colorF5),2))
        mRecyclerView.adapter = adapterFollowItem
    }

    override fun handleData() {

    }

    override fun handleWatchListener() {

    }
}
