/*
 * Expert tab of the release screen. handleView binds an AdapterReleaseExpert to mRecyclerView,
 * built from a fixed list of eight empty strings.
 */
package com.brivitor.nongfu.view.mine.release.fragment

import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterReleaseExpert
import com.galvimex.core.base.BaseFragment

class ExpertReleaseFragment : BaseFragment() {
    override fun returnLayoutID(): Int {
        return R.layout.fragment_expert_release
    }

    lateinit var adapterReleaseExpert: AdapterReleaseExpert

    override fun handleView() {

        adapterReleaseExpert = AdapterReleaseExpert(arrayListOf("", "", "", "", "", "", "", ""))
        // view!! throws if this runs before the fragment's view exists.
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapterReleaseExpert
    }

    override fun handleData() {

    }

    override fun handleWatchListener() {

    }
}
