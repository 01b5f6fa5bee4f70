/*
 * Shows a paged list of orders requested with OrderParams(0), with pull-to-refresh, load-more, and
 * per-row cancel and pay actions. A load starts when handleData posts MessageOrderEvent(0) on
 * EventBus. handleMessageOrder receives it and asks the view model for page pageNum, and the
 * payOrderList observer fills the adapter. pageNum is shared by the refresh, load-more and result
 * observers. orderData carries the clicked row to the cancel dialog. handleWatchListener uses the
 * view model, adapter and dialog created in handleView, so handleView must run first.
 */
package com.brivitor.nongfu.view.mine.order.fragment.order

import android.widget.TextView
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
import com.brivitor.nongfu.view.pay.PayMethodActivity
import com.brivitor.nongfu.viewmodel.shop.OrderCenterViewModel
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess
import kotlinx.android.synthetic.main.fragment_stay_payment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StayPaymentFragment : BaseFragment() {

    lateinit var viewModel: OrderCenterViewModel
    /**
     * The page most recently requested. Load-more increments it, and refresh or a successful pay
     * or cancel resets it to 1. A failed load steps it back.
     */
    var pageNum: Int = 1;
    private lateinit var adapterAllOrder: AdapterAllOrder;
    var dialogCancell: MaterialDialog? = null;
    /**
     * Assigned on every row child click, before the cancel dialog can open. The dialog's confirm
     * button reads it, so a confirm with no prior click would hit an uninitialized lateinit.
     */
    lateinit var orderData: OrderCenterBean;

    override fun returnLayoutID(): Int {
        return R.layout.fragment_stay_payment
    }

    override fun handleView() {
        viewModel = ViewModelProvider(this).get(OrderCenterViewModel::class.java)
        adapterAllOrder = AdapterAllOrder(null)
        mRecyclerView.adapter = adapterAllOrder
        // Built once and tied to this fragment's lifecycle. Its buttons are wired in
        // handleWatchListener.
        dialogCancell =
            MaterialDialog(this.requireContext())
                .debugMode(false)
                .customView(R.layout.dialog_order_cancell, scrollable = true, noVerticalPadding = true)
                .lifecycleOwner(this@StayPaymentFragment)

        mLoading.showLoadingView()
        // EventBus throws if the same subscriber registers twice, so a repeated handleView would
        // fail without this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun handleData() {
        // The reload goes through the bus, so any registered subscriber handling MessageOrderEvent
        // type 0 also reacts, this fragment included.
        EventBus.getDefault().post(MessageOrderEvent(0))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMessageOrder(messageOrderEvent: MessageOrderEvent) {
        // A null type is ignored, and only type 0 reloads, using the current pageNum rather than
        // resetting it.
        messageOrderEvent.type?.let {
            if (it == 0) {
                viewModel.requestOrderList(OrderParams(0), pageNum)
            }
        }
    }

    override fun handleWatchListener() {

        viewModel.payOrderList.observe(viewLifecycleOwner) {
            mLoading.hideLoadingView()
            if (it.isSuccess()) {
                val data = it.data
                // isNextPage only decides whether load-more stays available. In both branches page
                // 1 replaces the list and later pages append; for example, pageNum 3 adds its
                // records after pages 1 and 2.
                if (data?.isNextPage!!) {
                    mSmartRefreshLayout.finishLoadMore()
                    if (pageNum == 1) {
                        mSmartRefreshLayout.finishRefresh()
                        adapterAllOrder.setNewData(data.records)
                    } else {
                        adapterAllOrder.addData(data.records!!)
                    }
                } else {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
                    if (pageNum == 1) {
                        mSmartRefreshLayout.finishRefresh()

                        // An empty first page clears the list and shows the error layout in place
                        // of an empty list.
                        if (data.isEmpty()) {
                            adapterAllOrder.setNewData(null);
                            mLoading.showOtherView(R.layout.layout_error)
                        } else {
                            adapterAllOrder.setNewData(data.records)
                        }
                    } else {
                        adapterAllOrder.addData(data.records!!)
                    }

                }
            } else {
                // Both indicators are finished as failed, and the page number steps back. If
                // load-more to page 3 fails, pageNum returns to 2, so the next load-more requests
                // page 3 again.
                mSmartRefreshLayout.finishRefresh(false)
                mSmartRefreshLayout.finishLoadMore(false)
                if (pageNum > 1) {
                    pageNum--
                }
                // The error layout appears only when there are no rows to show.
                if (adapterAllOrder.data.isEmpty()) mLoading.showOtherView(R.layout.layout_error)
                ToastUtil.show(it.message.toString())
            }
        }

        // After a payment succeeds, the list scrolls to the top and reloads from page 1.
        viewModel.payMoneyStaus.observe(viewLifecycleOwner) {
            mLoading?.hideLoading();
            if (it.isSuccess()) {
                mRecyclerView.scrollToPosition(0)
                ToastUtil.show("支付成功")
                pageNum = 1
                viewModel.requestOrderList(OrderParams(0), pageNum);
            } else {
                ToastUtil.show(it.message.toString())
            }
        }

        // Cancel success follows the same reset-and-reload path as payment.
        viewModel.cancellStaus.observe(viewLifecycleOwner) {
            mLoading?.hideLoading();
            if (it.isSuccess()) {
                mRecyclerView.scrollToPosition(0)
                ToastUtil.show("取消订单成功")
                pageNum = 1
                viewModel.requestOrderList(OrderParams(0), pageNum);
            } else {
                ToastUtil.show(it.message.toString())
            }
        }

        // The position indexes the adapter's current data, and each row is cast to
        // OrderCenterBean.
        adapterAllOrder.setOnItemChildClickListener { adapter, view, position ->
            orderData = adapterAllOrder.data[position] as OrderCenterBean
            when (view.id) {
                R.id.tvStayCancell -> {
                    dialogCancell?.show()
                }
                R.id.tvStayPay -> {
                    // Passes the order number, payment and total price as strings. This screen
                    // waits for the payment result through payMoneyStaus.
                    PayMethodActivity.start(
                        requireActivity(),
                        orderData.childOrderNo.toString(),
                        orderData.payMent.toString(),
                        orderData.totalPrice.toString(),
                        "1"
                    )
                }
            }
        }

        // Refresh restarts at page 1, while load-more requests the next page. Both reuse the same
        // OrderParams(0).
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNum++;
                viewModel.requestOrderList(OrderParams(0), pageNum);
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1;
                viewModel.requestOrderList(OrderParams(0), pageNum);
            }
        })

        val customView = dialogCancell?.getCustomView()
        customView?.findViewById<TextView>(R.id.tvCancell)?.setOnClickListener {
            dialogCancell?.dismiss();
        }
        // The loading indicator shown here is hidden by the cancellStaus observer once the cancel
        // result arrives.
        customView?.findViewById<TextView>(R.id.tvSure)?.setOnClickListener {
            mLoading?.showLoading()
            viewModel.cancellOrder(orderData.id)
            dialogCancell?.dismiss();
        }
    }

    /**
     * Pairs with the registration in handleView so that the bus stops delivering events to a
     * destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
