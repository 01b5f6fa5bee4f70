/*
 * Shows an article list: handleView wraps a fixed list in an AdapterArticleItem and attaches it to
 * mRecyclerView with a vertical linear layout.
 */
package com.brivitor.nongfu.view.mine.follow.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterArticleItem
import com.galvimex.core.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_follow_article.*

class FollowArticleFragment : BaseFragment() {

    lateinit var adapterArticleItem : AdapterArticleItem

    override fun returnLayoutID(): Int {
        return R.layout.fragment_follow_article
    }

    override fun handleView() {
        // Six entries give the adapter six rows, and activity!! below throws if the fragment is
        // not attached.
        val aa = arrayListOf("", "", "", "", "", "")
        adapterArticleItem = AdapterArticleItem(aa)
        mRecyclerView.layoutManager = LinearLayoutManager(activity!!)
        mRecyclerView.adapter = adapterArticleItem
    }

    override fun handleData() {

    }

    override fun handleWatchListener() {

    }
}
