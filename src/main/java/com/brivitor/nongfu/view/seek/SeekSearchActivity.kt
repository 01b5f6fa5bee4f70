/*
 * Shows a search screen that runs in one of two modes, chosen by the "type" extra: 0 searches the
 * online-purchase list, and any other value searches the expert list through ExpertParams.
 * handleView creates the ViewModel and the adapter for the chosen mode, and watchListener then
 * wires the listeners and LiveData observers to them, so it has to run after handleView. A search
 * starts from the keyboard's search key or a tapped history entry; search() resets paging and
 * saves the term before it asks the ViewModel for data. The observers fill the list, and the
 * history is kept in preferences as a JSON array of strings.
 */
package com.brivitor.nongfu.view.seek

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterExpertItem
import com.brivitor.nongfu.adapter.AdapterOnlineItem
import com.brivitor.nongfu.adapter.AdapterSeekSearchHistory
import com.brivitor.nongfu.respository.api.ExpertParams
import com.brivitor.nongfu.respository.api.SortType
import com.brivitor.nongfu.viewmodel.SeekViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.PreferencesUtil
import com.galvimex.core.common.SoftKeyboardUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_seek_search.*

/**
 * 种子搜索界面
 */
class SeekSearchActivity : BaseActivity() {

    // Current page number, starting at 1. search() resets it to 1 and load-more increments it
    // before each request, so the observers use page == 1 to tell a first page from an appended
    // one.
    private var page: Int = 1
    var searchTag = ""
    // Shared by search() and load-more, so the name set by the last search() is reused for every
    // later page request.
    private val expertParams: ExpertParams by lazy {
        ExpertParams(null, null, SortType.asc, "")
    }

    private lateinit var seekViewModel: SeekViewModel
    var type: Int? = 0  // 0 在线购买， 1 种子搜索
    private lateinit var adapterOnlineItem: AdapterOnlineItem
    private lateinit var adapterHistory: AdapterSeekSearchHistory

    private lateinit var adapterExpertItem: AdapterExpertItem
    // Backed by preferences under the key "history" and holding a JSON string array; an empty
    // string means no history yet.
    private var history: String by PreferencesUtil("history", "")

    override fun returnLayoutID(): Int {
        return R.layout.activity_seek_search
    }

    companion object {
        /**
         * Passes the mode as the "type" extra, which handleView reads with a default of 0.
         */
        fun start(activity: Activity, type: Int) {
            val intent = Intent(activity, SeekSearchActivity::class.java)
            intent.putExtra("type", type)
            activity.startAnimation(intent)
        }
    }

    override fun handleView() {
        seekViewModel = ViewModelProvider(this).get(SeekViewModel::class.java)
        type = intent.getIntExtra("type", 0)
        // Only the adapter for the chosen mode is created; the other lateinit adapter stays
        // unassigned.
        if (type != 0) {  // 种子
            adapterExpertItem = AdapterExpertItem(R.layout.adapter_seek_expert_item2, null)
            recyclerView.adapter = adapterExpertItem
        } else {
            adapterOnlineItem = AdapterOnlineItem(R.layout.adapter_online_item, null)
            recyclerView.adapter = adapterOnlineItem
        }

        adapterHistory = AdapterSeekSearchHistory(null)
        recyHistory.adapter = adapterHistory
    }

    override fun watchListener() {
        // Pull-to-refresh is turned off for the whole screen, and load-more stays off until the
        // first successful response.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false) //开始时禁用上拉加载更多

        refreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request, so the request asks for the next page; for
            // example, after page 1 it asks for page 2.
            page++
            if (type != 0) {
                seekViewModel.requestExpertDataSearch(expertParams, page, getPageSize())
            } else {
                seekViewModel.requestOnlineDataSearch(searchTag, page)
            }
        }

        // 在线购买
        seekViewModel.onlineListSearch.observe(this, {
            mLoading.hideLoadingView()
            if (it.isSuccess()) {
                refreshLayout.setEnableLoadMore(true) //成功之后 才启用 上拉加载更多
                // isNextPage decides whether the footer can load again (finishLoadMore) or shows
                // the no-more-data state; in both cases page 1 replaces the list and later pages
                // append to it.
                if (it.data?.isNextPage!!) {
                    refreshLayout.finishLoadMore()
                    if (page == 1) {
                        refreshLayout.finishRefresh() // 结束刷新动画
                        adapterOnlineItem.setNewData(it.data?.records)
                    } else {
                        adapterOnlineItem.addData(it.data?.records!!)
                    }
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                    if (page == 1) {
                        refreshLayout.finishRefresh() // 结束刷新动画
                        adapterOnlineItem.setNewData(it.data?.records)
                    } else {
                        adapterOnlineItem.addData(it.data?.records!!)
                    }
                }
            } else {
                ToastUtil.show(it.message!!)
                refreshLayout.finishRefresh() // 结束刷新动画
                // On failure the footer is put into the no-more-data state, so load-more stops
                // until a new search succeeds.
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        })

        // 种子
        //种子 列表数据
        seekViewModel.expertListSearch.observe(this, {
            mLoading.hideLoadingView()
            if (it.isSuccess()) {
                refreshLayout.setEnableLoadMore(true) //成功之后 才启用 上拉加载更多

                // Same paging rules as the online observer, applied to the expert adapter.
                if (it.data?.isNextPage!!) {
                    refreshLayout.finishLoadMore()
                    if (page == 1) {  //首页
                        adapterExpertItem.setNewData(it.data?.records)
                        refreshLayout.finishRefresh() // 结束刷新动画
                    } else {
                        adapterExpertItem.addData(it?.data?.records!!)
                    }
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                    if (page == 1) {  //首页
                        adapterExpertItem.setNewData(it.data?.records)
                        refreshLayout.finishRefresh() // 结束刷新动画
                    } else {
                        adapterExpertItem.addData(it?.data?.records!!)
                    }
                }
            } else {
                ToastUtil.show(it.message.toString())
                refreshLayout.finishRefresh() // 结束刷新动画
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        })


        etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchTag = etSearch.text.toString()
                search(searchTag)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        etSearch.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                tvTip.visibility = View.GONE
                llHistory.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE

                val tempList = getHisList().toMutableList()
                adapterHistory.setNewData(tempList)
            } else {
                llHistory.visibility= View.GONE
                recyclerView.visibility = View.VISIBLE
            }
        }

        tvCancel.setOnClickListener {
            finishAnimation()
        }
        ivBack.setOnClickListener {
            finishAnimation()
        }

        adapterHistory.setOnItemChildClickListener { adapter, view, pos ->
            when (view.id) {
                R.id.imgDel -> {
                    // Rebuilds the list from preferences and removes the same index that was
                    // tapped. This works because the adapter was filled from getHisList in the
                    // same order.
                    val tempList = getHisList().toMutableList()
                    tempList.removeAt(pos)
                    val temp = Gson().toJson(tempList)
                    history = temp
                    adapter.remove(pos)
                    adapter.notifyDataSetChanged()
                }
                R.id.item_text -> {
                    val tempStr = adapter.data[pos] as String
                    searchTag = tempStr
                    // search() clears focus after this, which hides the history panel and shows
                    // the results.
                    etSearch.setText(tempStr)
                    search(tempStr)
                }
            }
        }

    }

    private fun search(searchTag: String) {
        // Clearing focus triggers the focus listener, which switches from the history panel back
        // to the results list.
        etSearch.clearFocus()
        SoftKeyboardUtil.closeKeybord(etSearch, this)
        saveHistory(searchTag)
        page = 1
        if (type != 0) {  //种子
            expertParams.name = searchTag
            seekViewModel.requestExpertDataSearch(expertParams, page, getPageSize())
        } else {
            seekViewModel.requestOnlineDataSearch(searchTag, page)
        }
    }

    private fun saveHistory(searchContent: String) {
        val tempList = getHisList().toMutableList()
        // A new term goes to the front; a term already in the list is not moved. For example,
        // ["a","b"] plus "c" gives ["c","a","b"], but plus "a" stays ["a","b"].
        if (!tempList.contains(searchContent)) {
            tempList.add(0, searchContent)
            val temp = Gson().toJson(tempList)
            history = temp
        }
    }

    private fun getHisList(): List<String> {
        var list: List<String> = ArrayList()
        // With no stored history, an empty list is returned and Gson is not called.
        if (history != "") {
            // Gson parses the stored JSON array into an ArrayList; it holds strings because
            // saveHistory and the delete handler only write lists of strings.
            list = Gson().fromJson(history, ArrayList<String>().javaClass)
        }
        return list
    }

    override fun handleData() {
    }
}
