/*
 * Shows a paged order list requested with OrderParams(status = 2) through stayHarvestOrderList,
 * and lets each row be confirmed. Tapping tvStayConfirm stores that row in orderData, shows a
 * loading indicator and calls confirmGoods with its id; the confirmStatus observer hides the
 * indicator and, on success, reloads page 1 from the top. pageNum is shared by handleData, the
 * refresh listeners, the confirm observer and the list observer, which reads it to decide between
 * replacing and appending rows. handleView must run before handleWatchListener, because the
 * listeners use the lateinit viewModel and adapterAllOrder.
 */
package com.brivitor.nongfu.view.mine.order.fragment.order

import android.view.View

import androidx.lifecycle.ViewModelProvider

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
import kotlinx.android.synthetic.main.fragment_stay_harvest.*

class StayHarvestFragment : BaseFragment() {

    lateinit var viewModel: OrderCenterViewModel

    private lateinit var adapterAllOrder: AdapterAllOrder

    // Order whose confirm button was tapped last; set in the click listener just before its id is
    // passed to confirmGoods.
    lateinit var orderData: OrderCenterBean

    override fun returnLayoutID(): Int =  R.layout.fragment_stay_harvest

    // Page requested next; 1 means the result replaces the list, anything higher means it is
    // appended.
    var pageNum = 1

    override fun handleView() {

        viewModel = ViewModelProvider(this).get(OrderCenterViewModel::class.java)

        adapterAllOrder = AdapterAllOrder(null)

        mRecyclerView.adapter = adapterAllOrder

        mLoading.showLoadingView()

    }

    override fun handleData() {
        viewModel.requestOrderList(OrderParams(status = 2), pageNum)
    }

    override fun handleWatchListener() {

        viewModel.stayHarvestOrderList.observe(viewLifecycleOwner,{
            mLoading.hideLoadingView()
            when(it.isSuccess()){

                true->{
                    val data = it.data
                    // With more pages left, load-more completes normally; page 1 replaces the
                    // rows, later pages are added after them.
                    if (data?.isNextPage()!!){ //有下一次
                        mSmartRefreshLayout.finishLoadMore()
                        if (pageNum == 1) {
                            mSmartRefreshLayout.finishRefresh()
                            adapterAllOrder.setNewData(data.records)
                        }else {
                            adapterAllOrder.addData(data.records)
                        }
                    }else{   //没有下一页了
                        // No further pages, so load-more is disabled; an empty first page clears
                        // the adapter and shows layout_error.
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
                        if (pageNum == 1) {
                            mSmartRefreshLayout.finishRefresh()
                            if (data.isEmpty()){  //暂无数据
                                adapterAllOrder.setNewData(null)
                                mLoading.showOtherView(R.layout.layout_error)
                            }else{
                                adapterAllOrder.setNewData(data.records)
                            }
                        }else {
                            adapterAllOrder.addData(data.records)
                        }
                    }
                }

                false->{
                    // Passing false marks the refresh and load-more as failed in
                    // SmartRefreshLayout rather than as successful completions.
                    mSmartRefreshLayout.finishRefresh(false)
                    mSmartRefreshLayout.finishLoadMore(false)
                    // Undoes the load-more increment so the failed page is requested again next
                    // time, e.g. a failed page 4 leaves pageNum at 3.
                    if (pageNum > 1) pageNum--
                    if (adapterAllOrder.data.isEmpty()) mLoading.showOtherView(R.layout.layout_error)
                    ToastUtil.show(it.message.toString())
                }
            }
        })


        viewModel.confirmStatus.observe(viewLifecycleOwner,{
            // Matches the showLoading call made when confirm is tapped, and is hidden whether the
            // confirm succeeds or fails.
            mLoading.hideLoading()
            when(it.isSuccess()){
                true->{
                    // Restarting at page 1 makes the list observer replace all loaded rows with a
                    // fresh first page instead of appending to them.
                    pageNum  = 1
                    ToastUtil.showToast(View.inflate(activity!!, R.layout.toast_order_success, null))
                    // Scrolls to the top so the reloaded first page is what the user sees.
                    mRecyclerView.scrollToPosition(0)
                    viewModel.requestOrderList(OrderParams(status = 2), pageNum)
                }

                false->{
                    ToastUtil.show(it.message.toString())
                }
            }
        })


        adapterAllOrder.setOnItemChildClickListener{ adapter, view, position ->
            orderData = adapter.data[position] as OrderCenterBean
            when(view.id){
                // Only the tvStayConfirm child reacts; taps on any other child view of the row are
                // ignored.
                R.id.tvStayConfirm->{
                    mLoading.showLoading()
                    viewModel.confirmGoods(orderData.id)
                }
            }
        }




        // mSmartRefreshLayout 下拉和上拉
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request so the observer treats the result as a later page and
                // appends it; the failure branch lowers it again.
                pageNum++
                viewModel.requestOrderList(OrderParams(status = 2), pageNum)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Back to page 1 so the response replaces every row loaded so far.
                pageNum = 1
                viewModel.requestOrderList(OrderParams(status = 2), pageNum)
            }
        })

    }
}
