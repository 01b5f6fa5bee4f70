/*
 * Attaches an AdapterAllOrder built on an empty mutable list to the shared order layout; no data
 * is requested and no listeners are registered, so the list stays empty.
 */
package com.brivitor.nongfu.view.mine.order.fragment.order

import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterAllOrder
import com.galvimex.core.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_all_order.*

class CloseFragment : BaseFragment() {

    lateinit var adapterAllOrder: AdapterAllOrder

    override fun returnLayoutID(): Int =  R.layout.fragment_all_order

    override fun handleView() {

        adapterAllOrder = AdapterAllOrder(mutableListOf())

        mRecyclerView.adapter = adapterAllOrder


    }

    override fun handleData() {

    }

    override fun handleWatchListener() {

    }
}
