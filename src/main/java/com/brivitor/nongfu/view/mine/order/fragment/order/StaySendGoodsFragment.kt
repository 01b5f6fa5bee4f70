/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more, taking every page
 * from OrderCenterViewModel. handleView creates the view model and the adapter and shows the
 * loading view, handleData requests the first page, and handleWatchListener observes
 * stayGoodsOrderList and wires the refresh and load-more listener. The field pageNum is shared by
 * the listener, which sets it before each request, and the observer, which reads it to choose
 * between replacing and appending rows. The adapter is lateinit, so handleView must run before
 * handleWatchListener uses it.
 */
package com.brivitor.nongfu.view.mine.order.fragment.order

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterAllOrder
import com.brivitor.nongfu.respository.api.OrderParams
import com.brivitor.nongfu.respository.bean.order.OrderCenterBean
import com.brivitor.nongfu.viewmodel.shop.OrderCenterViewModel
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout

class StaySendGoodsFragment : BaseFragment() {

    private lateinit var adapterAllOrder: AdapterAllOrder
    /**
     * Set to the tapped row by the item child click listener; nothing else in this class reads it.
     */
    lateinit var orderData: OrderCenterBean

    var viewModel: OrderCenterViewModel? = null

    /**
     * This 1-based page counter is reset by refresh, raised by load-more and lowered again when a
     * later page fails. For example, from page 2 a load-more requests 3, a failure puts it back to
     * 2, and the next load-more asks for 3 again.
     */
    var pageNum = 1

    override fun returnLayoutID(): Int {
        return R.layout.fragment_stay_send_goods
    }

    override fun handleView() {

        // A new view model is only created when none is set, so a model assigned before this runs
        // is kept.
        if (viewModel == null) {
            viewModel = ViewModelProvider(this)[OrderCenterViewModel::class.java]
        }

        // The adapter starts with no rows; they are filled only by the observer.
        adapterAllOrder = AdapterAllOrder(null)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapterAllOrder

        // The loading view stays up until the first response reaches the observer.
        requireView().findViewById<LoadingRelativeLayout>(R.id.mLoadingStaySendGoods).showLoadingView()
    }

    override fun handleData() {
        // Every request in this class, whether the first load, a refresh or a load-more, sends the
        // same OrderParams(1) and changes only the page.
        viewModel?.requestOrderList(OrderParams(1), pageNum)
    }

    override fun handleWatchListener() {
        viewModel?.run {
            stayGoodsOrderList.observe(viewLifecycleOwner) {
                requireView().findViewById<LoadingRelativeLayout>(R.id.mLoadingStaySendGoods).hideLoadingView()
                if (it.isSuccess()) {
                    // isNextPage decides how the footer ends: ready for another load-more, or
                    // marked as having no more data.
                    if (it.data!!.isNextPage) {
                        //有下一页
                        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishLoadMore()
                        // Page 1 means the response answers the first load or a refresh, so its
                        // records replace the list; later pages are appended.
                        if (pageNum == 1) {
                            //第一页
                            requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh()

                            adapterAllOrder.setNewData(it.data!!.records)
                        } else {
                            //加载更多
                            adapterAllOrder.addData(it.data!!.records)
                        }
                    } else {
                        //没有下一页
                        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
                            .finishLoadMoreWithNoMoreData()
                        if (pageNum == 1) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh()
                            // An empty first page clears the list and shows layout_error in the
                            // loading layout.
                            if (it.data!!.isEmpty()) {
                                adapterAllOrder.setNewData(null);
                                requireView().findViewById<LoadingRelativeLayout>(R.id.mLoadingStaySendGoods)
                                    .showOtherView(R.layout.layout_error)
                            } else {
                                adapterAllOrder.setNewData(it.data!!.records)
                            }
                        } else {
                            //加载更多
                            adapterAllOrder.addData(it.data!!.records)
                        }
                    }
                } else {
                    // A failure closes the matching indicator, shows layout_error only when no
                    // orders are listed, and toasts the response message.
                    if (pageNum == 1) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh(false)
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishLoadMore(false)
                        pageNum -= 1
                    }
                    if (adapterAllOrder.data.isEmpty()) {
                        requireView().findViewById<LoadingRelativeLayout>(R.id.mLoadingStaySendGoods)
                            .showOtherView(R.layout.layout_error)
                    }
                    ToastUtil.show(it.message.toString())
                }
            }
        }


        // Every child click records the row as orderData, but only tvStayRemind has an action, a
        // toast.
        adapterAllOrder.setOnItemChildClickListener { adapter, view, position ->
            orderData = adapter.data[position] as OrderCenterBean
            when (view.id) {
                R.id.tvStayRemind -> {
                    ToastUtil.show("提醒发货")
                }
            }
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                viewModel?.requestOrderList(OrderParams(1), pageNum)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNum += 1
                viewModel?.requestOrderList(OrderParams(1), pageNum)
            }

        })
    }
}
