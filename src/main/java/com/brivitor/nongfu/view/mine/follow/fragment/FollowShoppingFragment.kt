/*
 * Shows shopping items: handleView wraps a fixed list in an AdapterShoppingItem and lays it out on
 * mRecyclerView as a two-column grid.
 */
package com.brivitor.nongfu.view.mine.follow.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterShoppingItem
import com.galvimex.core.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_follow_shopping.*

class FollowShoppingFragment : BaseFragment() {

    lateinit var adapterShoppingItem: AdapterShoppingItem

    override fun returnLayoutID(): Int {
        return R.layout.fragment_follow_shopping
    }

    override fun handleView() {
        // Six entries give six cells, which fill three rows of the two-column grid set below.
        val aa = arrayListOf("", "", "", "", "", "")
        adapterShoppingItem = AdapterShoppingItem(aa)

        mRecyclerView.layoutManager = GridLayoutManager(activity!!,2)
        mRecyclerView.adapter = adapterShoppingItem
    }

    override fun handleData() {

    }

    override fun handleWatchListener() {

    }

}
