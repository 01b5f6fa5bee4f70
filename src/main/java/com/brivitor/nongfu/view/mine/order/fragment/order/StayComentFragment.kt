/*
 * Shows a paged order list requested with OrderParams(status = 3) and delivered through the view
 * model's stayCommentOrderList LiveData. handleView creates the view model and adapter and shows
 * the loading view, handleData asks for the current page, and handleWatchListener observes results
 * and wires item clicks and pull-to-refresh/load-more. pageNum is the one piece of paging state:
 * refresh resets it, load-more raises it, and the observer reads it to choose between replacing
 * and appending rows. handleWatchListener needs adapterAllOrder already assigned by handleView,
 * since touching an unset lateinit throws.
 */
package com.brivitor.nongfu.view.mine.order.fragment.order

import androidx.lifecycle.ViewModelProvider

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterAllOrder
import com.brivitor.nongfu.respository.api.OrderParams
import com.brivitor.nongfu.respository.bean.order.OrderCenterBean
import com.brivitor.nongfu.view.mine.order.OrderDetailActivity
import com.brivitor.nongfu.viewmodel.shop.OrderCenterViewModel
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess
import kotlinx.android.synthetic.main.fragment_stay_comment.*

class StayComentFragment : BaseFragment() {

    lateinit var viewModel: OrderCenterViewModel

    private lateinit var adapterAllOrder: AdapterAllOrder

    lateinit var orderData: OrderCenterBean

    // Page number sent with every request; starts at 1 and is read by the observer to tell a first
    // page from a later one.
    var pageNum = 1

    override fun returnLayoutID(): Int =  R.layout.fragment_stay_comment

    override fun handleView() {

        viewModel = ViewModelProvider(this).get(OrderCenterViewModel::class.java)

        adapterAllOrder = AdapterAllOrder(null)

        mRecyclerView.adapter = adapterAllOrder

        mLoading.showLoadingView()
    }

    override fun handleData() {
        viewModel.requestOrderList(OrderParams(status = 3), pageNum)
    }

    override fun handleWatchListener() {

        // Bound to viewLifecycleOwner, so results are delivered only while the fragment's view
        // exists and the synthetic views below can be touched.
        viewModel.stayCommentOrderList.observe(viewLifecycleOwner,{
            mLoading.hideLoadingView()
            when(it.isSuccess()){

                true->{
                    val data = it.data
                    // When more pages follow, load-more finishes normally; page 1 replaces the
                    // adapter's rows and any later page is appended.
                    if (data?.isNextPage()!!){ //有下一次
                        mSmartRefreshLayout.finishLoadMore()
                        if (pageNum == 1) {
                            mSmartRefreshLayout.finishRefresh()
                            adapterAllOrder.setNewData(data.records)
                        }else {
                            adapterAllOrder.addData(data.records)
                        }
                    }else{   //没有下一页了
                        // The last page turns off further load-more; on page 1 an empty result
                        // clears the rows and shows layout_error instead of a blank list.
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
                    mSmartRefreshLayout.finishRefresh()
                    mSmartRefreshLayout.finishLoadMore()
                    // Reverses the increment made in onLoadMore so the same page is retried: a
                    // failed request for page 3 leaves pageNum at 2, and the next load-more asks
                    // for 3 again.
                    if (pageNum > 1) pageNum--
                    if (adapterAllOrder.data.isEmpty()) mLoading.showOtherView(R.layout.layout_error)
                    ToastUtil.show(it.message.toString())
                }
            }
        })

        adapterAllOrder.setOnItemChildClickListener { adapter, view, position ->
            val order = adapter.data[position] as OrderCenterBean
            // Only the tvStayEvaluate child opens OrderDetailActivity, keyed by the tapped order's
            // childOrderNo.
            if (view.id == R.id.tvStayEvaluate) OrderDetailActivity.start(requireContext(), order.childOrderNo.toString())
        }

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request so the observer sees the page it is receiving and
                // appends it.
                pageNum++
                viewModel.requestOrderList(OrderParams(status = 3), pageNum)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                viewModel.requestOrderList(OrderParams(status = 3), pageNum)
            }
        })
    }
}
