/*
 * Shows a vertical list of three rows under a header view, and turns taps on child views inside
 * the rows into navigation or a custom toast. handleView builds the adapter and attaches it to the
 * RecyclerView. handleWatchListener then puts the click listener on that same lateinit adapter, so
 * it must run after handleView or the read throws.
 */
package com.brivitor.nongfu.view.main.farmecircle.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterFarmeCircle
import com.brivitor.nongfu.view.main.farmecircle.CircleDetailActivity
import com.brivitor.nongfu.view.main.farmecircle.FarmeChatActivity
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.common.ToastUtil

class FarmeCircleFragment : BaseFragment() {

    private lateinit var adapterFarmeCircle: AdapterFarmeCircle

    override fun returnLayoutID(): Int = R.layout.fragment_my_circle

    override fun handleView() {
        // Three entries give three item rows below the header.
        val mList: ArrayList<String> = arrayListOf("", "", "")
        adapterFarmeCircle = AdapterFarmeCircle(mList)

        val headerView = View.inflate(activity, R.layout.adapter_farmecircle_header, null)
        adapterFarmeCircle.addHeaderView(headerView)


        // The non-null assertion throws if the fragment's view is not yet created.
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapterFarmeCircle
    }

    override fun handleWatchListener() {
        // Only the tapped child's id is checked; adapter and position are unused, so every row
        // acts the same.
        adapterFarmeCircle.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when (view.id){
                R.id.llFarmeOnclick -> CircleDetailActivity.start(this.activity!!)
                R.id.tvChat -> FarmeChatActivity.start(activity!!)
                R.id.tvPraise -> {
                    // A fresh toast view is inflated with no parent on each praise tap.
                    val integralView = View.inflate(activity!!, R.layout.toast_farme_integral_view, null)
                    ToastUtil.showToast(integralView)
                }
            }
        }

    }

    override fun handleData() {

    }
}
