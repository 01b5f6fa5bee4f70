/*
 * Shows the full detail of one order, looked up by the child order number passed in the launching
 * Intent. It asks for the details on every resume, and the observers in watchListener render the
 * reply: address, prices, times, invoice block and item list. showStatus turns the numeric status
 * into the header text, the icon and the captions of the two bottom buttons. The click handlers
 * choose their action by reading those captions back, so a button does nothing until a successful
 * load has run showStatus. A successful confirm, pay or cancel reply triggers a fresh detail
 * request, which redraws the page in its new state.
 */
package com.brivitor.nongfu.view.mine.order

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProvider

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterOrderDetailIist
import com.brivitor.nongfu.respository.bean.order.Classfylist
import com.brivitor.nongfu.respository.bean.order.Depot
import com.brivitor.nongfu.respository.bean.order.Group
import com.brivitor.nongfu.respository.bean.order.OrderCenterBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.respository.message.MessageOrderEvent
import com.brivitor.nongfu.view.pay.PayMethodActivity
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.brivitor.nongfu.viewmodel.shop.OrderCenterViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.TimeUtils
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setMoneyValue
import com.galvimex.core.extendclass.setVisible

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_order_detail.*

import org.greenrobot.eventbus.EventBus

/**
 * 订单详情
 */
class OrderDetailActivity : BaseActivity() {

    /**
     * Created in handleView; onResume and all observers depend on it.
     */
    lateinit var viewModel: OrderCenterViewModel
    private lateinit var adapterOrderDetailIist: AdapterOrderDetailIist
    /**
     * Read from the "childOrderNo" extra in handleView and sent with every detail request.
     */
    var childOrderNo: String? = ""
    /**
     * Built only when status 1 is shown; the "提醒发货" click shows it only if it exists.
     */
    private var dialog: MaterialDialog? = null
    /**
     * Order id from the latest successful load, sent with cancel and confirm requests; stays empty
     * until that first load.
     */
    private var toOrderNo: String = ""
    /**
     * Set only by a successful load. The pay click reads it, but its "立即付款" caption is only set
     * after that assignment.
     */
    lateinit var orderBean: OrderCenterBean

    companion object {
        /**
         * Puts the number under the same key that handleView reads, then launches through the
         * animated start extension.
         */
        fun start(context: Context, childOrderNo: String) {
            val playIntent = Intent(context, OrderDetailActivity::class.java)
            playIntent.putExtra("childOrderNo", childOrderNo)
            context.startAnimation(playIntent)
        }
    }


    /**
     * Sets up viewModel and childOrderNo, which onResume needs, and shows the loading view until
     * the first reply.
     */
    override fun handleView() {
        viewModel = ViewModelProvider(this).get(OrderCenterViewModel::class.java)
        adapterOrderDetailIist = AdapterOrderDetailIist(null)
        rvDetailList.adapter = adapterOrderDetailIist
        // Lets the list move with the surrounding page instead of handling nested scroll gestures
        // itself.
        rvDetailList.isNestedScrollingEnabled = false
        childOrderNo = intent.getStringExtra("childOrderNo")
        mLoading.showLoadingView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, for example after the pay screen, so a changed
        // status is shown.
        viewModel.requestOrderMx(childOrderNo!!)
    }

    override fun handleData() {
    }

    override fun watchListener() {

        // Detail reply: the error layout replaces the page when the request fails or when it
        // succeeds with no data.
        viewModel.orderMxData.observe(this
        ) { resource ->
            mLoading.hideLoadingView()
            if (resource.isSuccess()) {
                if (resource.data != null) {
                    orderBean = resource.data
                    val orderBean = this@OrderDetailActivity.orderBean
                    showStatus(
                        orderBean.status,
                        resource.data as OrderCenterBean?
                    )
                    tvReceiveName.text = orderBean.recieveName.toString()
                    tvReceiveTel.text = orderBean.telphone.toString()
                    tvAddress.text =
                        orderBean.provice + orderBean.city +
                                orderBean.distinctName + orderBean.town + orderBean.address2

                    // Goods total is rebuilt on the client as the sum of amount × price over every
                    // group, depot and item. Example: amounts 2 and 1 at prices 3.50 and 1.25 give
                    // 7.00 + 1.25 = 8.25. With no items it stays 0. Each value's text must parse
                    // as a decimal for BigDecimal.
                    var count = BigDecimal("0")
                    orderBean.groupList.forEach { group: Group ->
                        group.depotList.forEach { depot: Depot ->
                            depot.classfylist.forEach { classFy: Classfylist ->
                                count = count.add(
                                    BigDecimal(classFy.amount.toString())
                                        .multiply(BigDecimal(classFy.price.toString()))
                                )
                            }
                        }
                    }

                    // Only the goods line uses the client sum; the order and real price lines both
                    // show the server's totalPrice.
                    tvGoodsPrice.text = "￥$count"
                    tvSendPrice.text = "￥${orderBean.sendPrice}"
                    tvCouponPrice.text = "-￥${orderBean.coupon_price}"
                    tvOrderPrice.setMoneyValue("￥${orderBean.totalPrice}")
                    tvRealPrice.setMoneyValue("￥${orderBean.totalPrice}")

                    tvOrderNo.text = orderBean.orderNo.toString()
                    tvPayMethod.text = orderBean.payMent.toString()
                    tvPayJYH.text = orderBean.childOrderNo.toString()
                    tvCreateTime.text = orderBean.createDate.toString()
                    tvPayTime.text = orderBean.payTime.toString()
                    tvReceiveTime.text = orderBean.deliverTime.toString()

                    // The record id, not orderNo or childOrderNo, is what the cancel and confirm
                    // calls take.
                    toOrderNo = orderBean.id

                    // The invoice block appears only when tax_flag is exactly 0; any other value
                    // hides it.
                    if (orderBean.tax_flag == 0){
                        llInvoice.setVisible()
                        tvInvoice.text = orderBean.taxType.toString()
                        tvInvoiceRise.text = "${orderBean.taxCompany} "
                        tvInvoiceContent.text = orderBean.receiveRemark.toString()
                    }else{
                        llInvoice.setGone()
                    }

                    // Status and order number are set before the new list so they are in place
                    // when the items rebind.
                    adapterOrderDetailIist.status = orderBean.status
                    adapterOrderDetailIist.orderNo = orderBean.orderNo
                    adapterOrderDetailIist.setNewData(orderBean.groupList)
                } else {
                    mLoading.showOtherView(R.layout.layout_error)
                }
            } else {
                mLoading.showOtherView(R.layout.layout_error)
            }
        }

        // Confirm-receipt reply: on success, shows a toast built from a layout and reloads; on
        // failure, shows the server message.
        viewModel.confirmStatus.observe(this
        ) { resource ->
            mLoading.hideLoading()
            if (resource.isSuccess()) {
                ToastUtil.showToast(View.inflate(this@OrderDetailActivity,
                    R.layout.toast_order_success,null))
                viewModel.requestOrderMx(childOrderNo!!)
            } else {
                ToastUtil.show(resource.message.toString())
            }
        }

        // Payment reply: on success, posts two MessageOrderEvent events, one built with 0 and one
        // with the default, then reloads the detail.
        viewModel.payMoneyStaus.observe(this
        ) { resource ->
            mLoading?.hideLoading()
            if (resource.isSuccess()) {
                ToastUtil.show("支付成功")
                EventBus.getDefault().post(MessageOrderEvent(0))
                EventBus.getDefault().post(MessageOrderEvent())
                viewModel.requestOrderMx(childOrderNo!!)
            } else {
                ToastUtil.show(resource.message.toString())
            }
        }

        // Cancel reply: a reload is the only feedback on success, and it redraws the page for the
        // returned status.
        viewModel.cancellStaus.observe(this
        ) { resource ->
            mLoading?.hideLoading()
            if (resource.isSuccess()) {
                viewModel.requestOrderMx(childOrderNo!!)
            } else {
                ToastUtil.show(resource.message.toString())
            }
        }
        ivBack.setOnClickListener {
            finishAnimation()
        }

        // Opens the invoice list web page with the user's H5 parameters appended to the query.
        tvFP.setOnClickListener {
            AgenWebActivity.start(
                this@OrderDetailActivity,
                "http://im.app.example:10084/#/pages/person/invoiceList/index?params=" + UserLocalData.getH5Params(),
                false
            )
        }

        // Acts on the caption showStatus gave the button; any other caption makes the click do
        // nothing.
        tvLeftOnclick.setOnClickListener {
            when (tvLeftOnclick.text) {
                "取消订单" -> {
                    mLoading?.showLoading()
                    viewModel.cancellOrder(toOrderNo)
                }
                "提醒发货" -> {
                    if (dialog != null) {
                        dialog!!.show()
                    }
                }
            }
        }

        // The pay branch passes child order number, payment method and total as text, plus the
        // fixed argument "1".
        tvRightOnClick.setOnClickListener {
            when (tvRightOnClick.text) {
                "立即付款" -> {
                    PayMethodActivity.start(
                        this,
                        orderBean.childOrderNo.toString(),
                        orderBean.payMent.toString(),orderBean.totalPrice.toString(),"1"
                    )
                }
                "确认收货" -> {
                    mLoading.showLoading()
                    viewModel.confirmGoods(toOrderNo)
                }
            }
        }
    }

    /**
     * Each branch changes only the views it names; all others keep whatever a previous call or the
     * layout left them.
     */
    private fun showStatus(type: Int, mBean: OrderCenterBean? = null) {
        when (type) {
            0 -> {
                tvOrderInfo.text = "等待买家付款"

                // Countdown: both times come from the order data, so the device clock is not used.
                // If the cancel time is 10:30 and nowTime is 10:00, getTimeDiff formats the 30
                // minutes between them; otherwise the order reads as expired.
                val microOrder = TimeUtils.str2Date(mBean?.orderCancleTime)
                val mData = TimeUtils.str2Date(mBean?.nowTime)
                if (microOrder.after(mData)) {
                    val costTime = TimeUtils.getTimeDiff(microOrder.time, mData.time)
                    tvOrderTime.text = "还剩${costTime}自动关闭"
                } else {
                    tvOrderTime.text = "已经失效了"
                }
                tvPayTime.setGone()
                tvReceiveTime.setGone()

                ivOrderIcon.setImageResource(R.mipmap.ic_order_staypayment)
                tvLeftOnclick.text = "取消订单"
                tvRightOnClick.text = "立即付款"
            }
            // Paid, awaiting shipment. The reminder dialog is rebuilt on each such call and tied
            // to this activity's lifecycle; its confirm area only closes it.
            1 -> {
                tvOrderInfo.text = "买家已付款"
                tvOrderTime.setGone()
                rlOrderStatus.setGone()
                ivOrderIcon.setImageResource(R.mipmap.ic_order_payment)
                //待发货
                tvLeftOnclick.text = "提醒发货"
                tvLeftOnclick.setVisible()
                tvRightOnClick.setGone()
                tvPayTime.setVisible()
                tvReceiveTime.setVisible()

                //提示框生成和关闭
                dialog = MaterialDialog(this)
                    .customView(
                        R.layout.dialog_order_remind, scrollable = true,
                        noVerticalPadding = true
                    )
                    .lifecycleOwner(this)

                dialog?.getCustomView()?.let {
                    it.findViewById<RelativeLayout>(R.id.rlDialogConfirm)
                        .setOnClickListener {
                            dialog!!.dismiss()
                        }
                }
            }
            // Shipped: the same countdown is drawn from orderCancleTime, and the only action left
            // is confirming receipt.
            2 -> {
                tvOrderInfo.text = "商家已发货"

                tvOrderTime.setVisible()
                val microOrder = TimeUtils.str2Date(mBean?.orderCancleTime)
                val mData = TimeUtils.str2Date(mBean?.nowTime)
                if (microOrder.after(mData)) {
                    val costTime = TimeUtils.getTimeDiff(microOrder.time, mData.time)
                    tvOrderTime.text = "还剩${costTime}自动关闭"
                } else {
                    tvOrderTime.text = "已经失效了"
                }

                tvPayTime.setVisible()
                tvReceiveTime.setVisible()
                //待确认
                ivOrderIcon.setImageResource(R.mipmap.ic_order_sendgoods)
                tvLeftOnclick.setGone()
                tvRightOnClick.text = "确认收货"
                tvRightOnClick.setVisible()
            }
            // Statuses 3 and 4 show the same completed page; 4 also hides the right button, though
            // the whole bottom bar is hidden in both.
            3 -> {
                tvOrderInfo.text = "交易完成"
                tvOrderTime.setGone()
                tvPayTime.setVisible()
                tvReceiveTime.setVisible()

                tvOrderStatus.text = "已签收，签收人凭取货码签收，感谢使用"
                ivOrderIcon.setImageResource(R.mipmap.ic_order_success)
                rlBottom.setGone()
            }
            4 -> {
                tvOrderInfo.text = "交易完成"
                tvOrderTime.setGone()
                tvPayTime.setVisible()
                tvReceiveTime.setVisible()

                tvOrderStatus.text = "已签收，签收人凭取货码签收，感谢使用"
                ivOrderIcon.setImageResource(R.mipmap.ic_order_success)
                tvRightOnClick.setGone()
                rlBottom.setGone()
            }
            else -> {
                tvOrderInfo.text = "交易关闭"
                tvOrderTime.setGone()
                tvOrderStatus.setGone()
                tvPayTime.setVisible()
                tvReceiveTime.setVisible()

                ivOrderIcon.setImageResource(R.mipmap.ic_order_success)
                tvLeftOnclick.setGone()
                tvRightOnClick.setGone()
                rlBottom.setGone()
            }
        }
    }

    /**
     * Closes the reminder dialog if it is still showing when the screen goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
    }


    override fun returnLayoutID(): Int {
        return R.layout.activity_order_detail
    }

    /**
     * Returns 750 as this screen's design size; isBaseOnWidth below returns false for the same
     * base-class setting.
     */
    override fun getSizeInDp(): Float {
        return 750f
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }

    override fun isTransparentForWindow(): Boolean {
        return true
    }

    /**
     * Gives the base class the toolbar as the view to receive its gradient treatment.
     */
    override fun isGradientView(): View? {
        return rlOrderToolbar
    }

}
