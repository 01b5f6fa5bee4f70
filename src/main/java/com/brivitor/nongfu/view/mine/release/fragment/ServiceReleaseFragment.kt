/*
 * Service tab of the release screen, chosen by ReleaseActivity for any non-zero type. handleView
 * binds an AdapterReleaseService over six empty strings to the mRecyclerView in
 * fragment_service_release.
 */
package com.brivitor.nongfu.view.mine.release.fragment

import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterReleaseService
import com.galvimex.core.base.BaseFragment

/**
 * 服务
 */
class ServiceReleaseFragment : BaseFragment() {

    private lateinit var adapterReleaseService: AdapterReleaseService

    override fun handleView() {
        adapterReleaseService = AdapterReleaseService(arrayListOf("", "", "", "", "", ""))
        // The local name view shadows the fragment's view property, and the !! throws if the
        // layout isn't inflated yet.
        val view = view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        view.adapter = adapterReleaseService

    }

    override fun handleData() {
    }

    override fun handleWatchListener() {
    }

    override fun returnLayoutID(): Int {
        return R.layout.fragment_service_release
    }
}
