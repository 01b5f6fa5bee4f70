/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more, and lets them pay,
 * confirm receipt, cancel or delete an order. handleView must run before handleWatchListener,
 * because the listeners use the lateinit adapter and the dialogs it builds. handleData posts a
 * MessageOrderEvent that this fragment receives itself, and that event starts the first page
 * request. Every list request goes through requestOrderList with pageNum, and the orderList
 * observer reads pageNum to decide whether to replace or append rows. An item tap stores the
 * tapped row in orderData, which the dialog buttons then act on.
 */
package com.brivitor.nongfu.view.mine.order.fragment.order

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterAllOrder
import com.brivitor.nongfu.respository.api.OrderParams
import com.brivitor.nongfu.respository.bean.order.OrderCenterBean
import com.brivitor.nongfu.respository.message.MessageOrderEvent
import com.brivitor.nongfu.view.mine.order.OrderDetailActivity
import com.brivitor.nongfu.view.pay.PayMethodActivity
import com.brivitor.nongfu.viewmodel.shop.OrderCenterViewModel
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess
import kotlinx.android.synthetic.main.fragment_all_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功能：全部订单
 */
class AllOrderFragment : BaseFragment() {

    /**
     * Nullable and assigned in handleView, so any ?. call made before then is skipped.
     */
    var viewModel: OrderCenterViewModel? = null

    private lateinit var adapterAllOrder: AdapterAllOrder

    override fun returnLayoutID(): Int = R.layout.fragment_all_order

    /**
     * One-based page index: incremented by load-more, reset to 1 by refresh or after a successful
     * action, and stepped back when a load fails.
     */
    var pageNum = 1

    var dialogCancell: MaterialDialog? = null
    var dialogDelete: MaterialDialog? = null

    /**
     * Set only by an item child click; reading it before any row has been tapped throws
     * UninitializedPropertyAccessException.
     */
    lateinit var orderData: OrderCenterBean

    override fun handleView() {
        viewModel = ViewModelProvider(this).get(OrderCenterViewModel::class.java)

        adapterAllOrder = AdapterAllOrder(null)
        mRecyclerView.adapter = adapterAllOrder

        // Both dialogs are built once and bound to this fragment's lifecycle. Their custom views
        // are reused on every show, so their buttons are wired once in handleWatchListener.
        dialogCancell = MaterialDialog(requireContext()).debugMode(false).customView(
            R.layout.dialog_order_cancell,
            scrollable = true,
            noVerticalPadding = true,
            horizontalPadding = false,
            dialogWrapContent = false
        ).lifecycleOwner(this)
        dialogDelete = MaterialDialog(requireContext()).debugMode(false).customView(
            R.layout.dialog_order_delete,
            scrollable = true,
            noVerticalPadding = true,
            horizontalPadding = false,
            dialogWrapContent = false
        ).lifecycleOwner(this)

        mLoading?.showLoadingView()

        // EventBus throws if an already registered subscriber registers again, so this check lets
        // handleView run more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun handleData() {
        // Any subscriber receives this event, including this fragment; its type is left unset,
        // which handleMessageOrder treats as a request to reload.
        EventBus.getDefault().post(MessageOrderEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMessageOrder(messageOrderEvent: MessageOrderEvent) {
        // Only events with a null type trigger a reload, and that reload uses the current pageNum
        // rather than resetting it to 1.
        if (messageOrderEvent.type == null) viewModel?.requestOrderList(OrderParams(), pageNum)
    }

    override fun handleWatchListener() {
        viewModel?.apply {
            orderList.observe(viewLifecycleOwner, Observer { resource ->
                mLoading?.hideLoadingView()
                if (resource.isSuccess()) {
                    val data = resource.data
                    // More pages remain, so load-more is finished but stays enabled.
                    if (data?.isNextPage()!!) {
                        mSmartRefreshLayout?.finishLoadMore()
                        if (pageNum == 1) {
                            mSmartRefreshLayout?.finishRefresh()
                            adapterAllOrder.setNewData(data.records)
                        } else {
                            adapterAllOrder.addData(data.records)
                        }
                    } else {
                        // This was the last page, so further load-more is turned off until the
                        // next refresh.
                        mSmartRefreshLayout?.finishLoadMoreWithNoMoreData()
                        if (pageNum == 1) {
                            mSmartRefreshLayout?.finishRefresh()
                            // An empty first page clears the list and uses the error layout as the
                            // empty state.
                            if (data.isEmpty()) {
                                adapterAllOrder.setNewData(null)
                                mLoading?.showOtherView(R.layout.layout_error)
                            } else {
                                adapterAllOrder.setNewData(data.records)
                            }
                        } else {
                            adapterAllOrder.addData(data.records)
                        }
                    }
                } else {
                    mSmartRefreshLayout?.finishRefresh(false)
                    mSmartRefreshLayout?.finishLoadMore(false)
                    // Undoes the increment made in onLoadMore so the next attempt asks for the
                    // same page again. For example, if page 3 fails, pageNum drops back to 2, and
                    // the next load-more requests page 3.
                    if (pageNum > 1) pageNum--
                    if (adapterAllOrder.data.isEmpty()) mLoading?.showOtherView(R.layout.layout_error)
                    ToastUtil.show(resource.message.toString())
                }
            })

            // This observer and the delete and cancel observers follow one pattern: on success,
            // scroll to the top, set pageNum to 1 and reload, because the changed order may move
            // or disappear from the list.
            payMoneyStaus.observe(viewLifecycleOwner, Observer { resource ->
                mLoading?.hideLoading()
                if (resource.isSuccess()) {
                    mRecyclerView.scrollToPosition(0)
                    ToastUtil.show("支付成功")
                    pageNum = 1
                    viewModel?.requestOrderList(OrderParams(), pageNum)
                } else {
                    ToastUtil.show(resource.message.toString())
                }
            })

            deleteOrderStaus.observe(viewLifecycleOwner, Observer { resource ->
                mLoading?.hideLoading()
                if (resource.isSuccess()) {
                    mRecyclerView.scrollToPosition(0)
                    ToastUtil.show("删除订单成功")
                    pageNum = 1
                    viewModel?.requestOrderList(OrderParams(), pageNum)
                } else {
                    ToastUtil.show(resource.message.toString())
                }
            })

            cancellStaus.observe(viewLifecycleOwner, Observer { resource ->
                mLoading?.hideLoading()
                if (resource.isSuccess()) {
                    mRecyclerView.scrollToPosition(0)
                    ToastUtil.show("取消订单成功")
                    pageNum = 1
                    viewModel?.requestOrderList(OrderParams(), pageNum)
                } else {
                    ToastUtil.show(resource.message.toString())
                }
            })

            confirmStatus.observe(viewLifecycleOwner, Observer { resource ->
                mLoading.hideLoading()
                if (resource.isSuccess()) {
                    pageNum = 1
                    // activity!! throws if the fragment is no longer attached when the result
                    // arrives.
                    ToastUtil.showToast(View.inflate(activity!!, R.layout.toast_order_success, null))
                    mRecyclerView.scrollToPosition(0)
                    viewModel?.requestOrderList(OrderParams(), pageNum)
                } else {
                    ToastUtil.show(resource.message.toString())
                }
            })
        }

        adapterAllOrder.setOnItemChildClickListener { adapter, view, position ->
            orderData = adapter.data[position] as OrderCenterBean
            when (view.id) {
                R.id.tvStayRemind -> ToastUtil.show("提醒发货")
                R.id.tvStayCancell -> dialogCancell?.show()
                // Confirming receipt needs no dialog; its result arrives in confirmStatus.
                R.id.tvStayConfirm -> {
                    mLoading.showLoading()
                    viewModel?.confirmGoods(orderData.id)
                }
                R.id.tvStayDelete -> dialogDelete?.show()
                // Values are passed as strings, so a null field arrives as the text "null".
                R.id.tvStayPay -> PayMethodActivity.start(
                    requireActivity(),
                    orderData.childOrderNo.toString(),
                    orderData.payMent.toString(),
                    orderData.totalPrice.toString(), "1"
                )
                R.id.tvStayEvaluate -> OrderDetailActivity.start(requireContext(), orderData.childOrderNo.toString())
            }
        }

        mSmartRefreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request is sent; a failed response steps it back in the
                // orderList observer.
                pageNum++
                viewModel?.requestOrderList(OrderParams(), pageNum)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                viewModel?.requestOrderList(OrderParams(), pageNum)
            }
        })

        // Confirm starts the cancel request for the last tapped orderData and closes the dialog at
        // once. The result, success or failure, is reported by cancellStaus.
        dialogCancell?.getCustomView()?.apply {
            findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
                dialogCancell?.dismiss()
            }
            findViewById<TextView>(R.id.tvComfirm)?.setOnClickListener {
                mLoading?.showLoading()
                viewModel?.cancellOrder(orderData.id)
                dialogCancell?.dismiss()
            }
        }

        // Same flow as the cancel dialog; the result arrives in deleteOrderStaus.
        dialogDelete?.getCustomView()?.apply {
            findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
                dialogDelete?.dismiss()
            }
            findViewById<TextView>(R.id.tvComfirm)?.setOnClickListener {
                mLoading?.showLoading()
                viewModel?.requestDeleteOrder(orderData.id)
                dialogDelete?.dismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the registration in handleView; the check avoids an unregister call when the
        // fragment was never registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }
}
