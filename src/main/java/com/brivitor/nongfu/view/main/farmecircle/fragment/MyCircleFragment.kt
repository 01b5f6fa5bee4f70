/*
 * Shows a vertical list of three rows under a header view, and opens the chat screen when a row's
 * chat button is tapped. handleView creates the adapter and binds it to the RecyclerView.
 * handleWatchListener reads that same lateinit adapter, so it must run after handleView or it
 * throws.
 */
package com.brivitor.nongfu.view.main.farmecircle.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterFarmeCircle
import com.brivitor.nongfu.view.main.farmecircle.FarmeChatActivity
import com.galvimex.core.base.BaseFragment

class MyCircleFragment : BaseFragment() {

    private lateinit var adapterFarmeCircle: AdapterFarmeCircle

    override fun returnLayoutID(): Int = R.layout.fragment_my_circle

    override fun handleView() {
        val mList: ArrayList<String> = arrayListOf("", "", "")
        adapterFarmeCircle = AdapterFarmeCircle(mList)

        val headerView = View.inflate(activity, R.layout.adapter_farmecircle_header, null)
        adapterFarmeCircle.addHeaderView(headerView)


        // Throws if the fragment has no view yet.
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapterFarmeCircle
    }

    override fun handleWatchListener() {
        adapterFarmeCircle.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when (view.id){
                // Only the chat id is matched; taps on other child views fall through the when and
                // do nothing.
                R.id.tvChat -> FarmeChatActivity.start(activity!!)
            }
        }

    }

    override fun handleData() {

    }
}
