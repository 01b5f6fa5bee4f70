/*
 * Shows a paged list of online seek records backed by SmartRefreshLayout and SeekViewModel,
 * switching between the plain list request and a search request depending on a search tag that
 * arrives through an EventBus event. Pull-to-refresh, load-more and the search event all move the
 * shared page counter and then call the view model. The two LiveData observers read that counter
 * to decide whether a response replaces the list or appends to it. The fragment registers with
 * EventBus in handleView and unregisters in onDestroy.
 */
package com.brivitor.nongfu.view.seek.fragment

import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterOnlineItem
import com.brivitor.nongfu.respository.RefreshCallBack
import com.brivitor.nongfu.respository.bean.OnlineSeekBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.respository.message.MessageSeekSearch
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.view.seek.OnlineAndExpertSeekActivity
import com.brivitor.nongfu.view.seek.detail.SeekDetailActivity
import com.brivitor.nongfu.viewmodel.SeekViewModel
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class OnlineSeekFragment : BaseFragment() {
    private lateinit var seekViewModel: SeekViewModel
    private lateinit var adapterOnlineItem: AdapterOnlineItem
    var refreshCallBack: RefreshCallBack? = null
    /**
     * One-based page counter shared by the refresh listener, the search event and both observers;
     * the observers treat page == 1 as a fresh list and any other value as a page to append.
     */
    var page = 1
    /**
     * Read once when the fragment is constructed; only the plain list requests pass it, and the
     * search requests send only the tag and page.
     */
    private val pageSize = getPageSize()
    /**
     * Null or empty means the unfiltered list is requested; any other value routes refresh and
     * load-more to the search request.
     */
    private var searchTag: String? = null

    override fun returnLayoutID(): Int {
        return R.layout.fragment_online_seek
    }

    override fun handleView() {
        // Needed for onEvent to receive MessageSeekSearch; it is paired with the unregister call
        // in onDestroy.
        EventBus.getDefault().register(this)
        seekViewModel = ViewModelProvider(this).get(SeekViewModel::class.java)
        // The adapter starts with no data; rows arrive through setNewData or addData in the
        // observers.
        adapterOnlineItem = AdapterOnlineItem(R.layout.adapter_online_item, null)
        requireView().findViewById<RecyclerView>(R.id.mOnLineRecyclerView).apply {
            adapter = adapterOnlineItem
        }


        // The loading overlay stays up until either observer receives its first response.
        requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading)
            .showLoadingView()

    }

    override fun handleData() {
        seekViewModel.requestOnlineData(page, pageSize)
    }

    override fun handleWatchListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
            .setOnRefreshLoadMoreListener(
                object : OnRefreshLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        // The page is raised before the request, so when the response arrives the
                        // observer sees page > 1 and appends instead of replacing.
                        page++
                        if (searchTag.isNullOrEmpty()) {
                            seekViewModel.requestOnlineData(page, pageSize)
                        } else seekViewModel.requestOnlineDataSearch(searchTag!!, page)
                    }

                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        // Going back to page 1 makes the observer replace the adapter's data with
                        // the fresh first page.
                        page = 1
                        if (searchTag.isNullOrEmpty()) {
                            seekViewModel.requestOnlineData(page, pageSize)
                        } else seekViewModel.requestOnlineDataSearch(searchTag!!, page)
                    }
                }
            )
        // A tap on an item's child view opens the detail screen with the record's id and the fixed
        // argument 2.
        adapterOnlineItem.setOnItemChildClickListener { adapter, view, position ->
            val customerSeekBean = adapter.data[position] as OnlineSeekBean
            SeekDetailActivity.start(requireActivity(), 2, customerSeekBean.id)
        }
        // For a successful response, isNextPage picks between finishLoadMore and
        // finishLoadMoreWithNoMoreData, and the page decides whether to replace or append. For
        // example, on page 3 with isNextPage false the records are appended and load-more is shut
        // off.
        seekViewModel.onlineList.observe(this) {
            requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoadingView()
            requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoading()
            val smartRefreshLayout =
                requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
            if (it.isSuccess()) {
                if (it.data?.isNextPage!!) {
                    smartRefreshLayout.finishLoadMore()
                    if (page == 1) {
                        smartRefreshLayout.finishRefresh()
                        adapterOnlineItem.setNewData(it.data?.records)
                    } else {
                        adapterOnlineItem.addData(it.data?.records!!)


                    }

                } else {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    if (page == 1) {
                        smartRefreshLayout.finishRefresh()
                        adapterOnlineItem.setNewData(it.data?.records)
                    } else {
                        adapterOnlineItem.addData(it.data?.records!!)


                    }

                }
            } else {
                // On failure both the refresh and load-more indicators are stopped, and load-more
                // is marked as having no more data.
                ToastUtil.show(it.message!!)
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }

        // Handles search results with the same replace-or-append and end-of-data rules as the
        // plain list observer.
        seekViewModel.onlineListSearch.observe(this, Observer {
            val outLineRefreshLayout =
                requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading)
            outLineRefreshLayout.hideLoadingView()
            outLineRefreshLayout.hideLoading()
            val smartRefreshLayout =


                requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
            if (it.isSuccess()) {
                if (it.data?.isNextPage!!) {
                    smartRefreshLayout.finishLoadMore()
                    if (page == 1) {
                        smartRefreshLayout.finishRefresh()
                        adapterOnlineItem.setNewData(it.data?.records)
                    } else {
                        adapterOnlineItem.addData(it.data?.records!!)


                    }

                } else {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    if (page == 1) {
                        smartRefreshLayout.finishRefresh()
                        adapterOnlineItem.setNewData(it.data?.records)
                    } else {
                        adapterOnlineItem.addData(it.data?.records!!)


                    }

                }
            } else {
                ToastUtil.show(it.message!!)
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        })

        requireView().findViewById<Button>(R.id.btnSeek).setOnClickListener {
            // Only a logged-in user reaches the seek screen; anyone else is sent to login.
            if (UserLocalData.checkIsLogin()) {
                OnlineAndExpertSeekActivity.start(activity!!, 0)
            } else LoginActivity.start(requireActivity())

        }
    }

    /**
     * Only events of the online seek type are handled here; other search types are ignored.
     */
    @Subscribe
    fun onEvent(messageSeekSearch: MessageSeekSearch) {
        if (messageSeekSearch.searchType == MessageSeekSearch.TYPE_ONLINESEEK) {
            searchTag = messageSeekSearch.searchTag
            page = 1
            // Clearing the no-more-data flag re-enables load-more after an earlier result set ran
            // out.
            requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setNoMoreData(false)
            if (messageSeekSearch.searchTag.isNullOrEmpty()) {
                seekViewModel.requestOnlineData(page, pageSize)
            } else {
                seekViewModel.requestOnlineDataSearch(messageSeekSearch.searchTag!!, page)

            }
        }

    }

    /**
     * Unregistering here stops EventBus from delivering events to a destroyed fragment whose view
     * lookups would fail.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }
}
