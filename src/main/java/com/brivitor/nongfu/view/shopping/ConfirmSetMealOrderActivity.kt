/*
 * Shows a set-meal order that arrives as JSON, lets the user change the address, coupon, invoice,
 * pay method and each item's delivery method, and then submits it. The order lives in
 * mConfirmOrderBean. Each server-side edit shows the loader and calls requestEditSetMeal with one
 * changed value. The editSetMeal observer then swaps in the returned bean and redraws it through
 * setShowInfo. watchListener attaches listeners to the view models, adapters and dialogs that
 * handleView creates, so handleView must run first. Submitting passes checkIsEmpty, calls
 * requestApplySetMealAsync, and on success opens PayMethodActivity.
 */
package com.brivitor.nongfu.view.shopping

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.customListAdapter
import com.google.gson.Gson
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterConfirmOrderCompany
import com.brivitor.nongfu.adapter.AdapterPayMethod
import com.brivitor.nongfu.adapter.AdapterSelectAddress
import com.brivitor.nongfu.respository.api.PayMehthodParams
import com.brivitor.nongfu.respository.bean.order.ConfirmMap
import com.brivitor.nongfu.respository.bean.order.ConfirmOrderBean
import com.brivitor.nongfu.respository.bean.order.PayMethodBean
import com.brivitor.nongfu.respository.bean.order.Send
import com.brivitor.nongfu.respository.bean.order.UseCouponBean
import com.brivitor.nongfu.view.mine.addresss.AddressActivity
import com.brivitor.nongfu.view.pay.PayMethodActivity
import com.brivitor.nongfu.viewmodel.shop.OrderCenterViewModel
import com.brivitor.nongfu.viewmodel.shop.SetMealViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_confirm_order.*

class ConfirmSetMealOrderActivity : BaseActivity() {
    override fun returnLayoutID(): Int {
        return R.layout.activity_confirm_order
    }

    lateinit var viewModel: SetMealViewModel
    lateinit var viewModelOrder: OrderCenterViewModel
    // The whole order state for this page. Successful edit responses replace it entirely, while
    // remark, pay-method and invoice changes alter it in place.
    var mConfirmOrderBean: ConfirmOrderBean? = null
    // Taken from the bean in setShowInfo and handed to CouponActivity, so each edit response
    // refreshes it.
    private var useCouponList: ArrayList<UseCouponBean>? = null
    var unUseCouponList: ArrayList<UseCouponBean>? = null
    private lateinit var adapterConfirmOrderCompany: AdapterConfirmOrderCompany
    private lateinit var adapterSelectAddress: AdapterSelectAddress
    private var adapterPayMethod: AdapterPayMethod? = null


    // A bottom sheet listing the delivery options of one item. It is built once in watchListener,
    // and each time it opens it gets that item's list.
    var dialog: MaterialDialog? = null
    var dialogPayMethod: MaterialDialog? = null
    // The payNo of the chosen pay method. While empty, checkIsEmpty blocks submission, and it is
    // sent with every edit and submit request.
    var payMethod: String = ""
    // The listMap and typeMap indexes of the item whose delivery dialog is open. They are set just
    // before the dialog shows and read when an option is picked.
    var mPosition: Int = 0
    var mChildPosition: Int = 0
    // The listMap index of the entry whose invoice screen was opened, so the request-code-9 result
    // can replace that same entry.
    private var invoicePosition: Int = 0
    override fun handleView() {
        viewModel = ViewModelProvider(this).get(SetMealViewModel::class.java)
        viewModelOrder = ViewModelProvider(this).get(OrderCenterViewModel::class.java)
        tvToolBarTitle.text = "确认订单"
        // 接收传递的数据
        val gson = intent.getStringExtra("gson")
        // The JSON is read from the "gson" extra that start writes.
        mConfirmOrderBean = Gson().fromJson(gson, ConfirmOrderBean::class.java)
        //初始化支付方式dialog
        adapterPayMethod = AdapterPayMethod("-1", null)
        // Built once and reused; lifecycleOwner ties the dialog to this activity's lifecycle.
        dialogPayMethod = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
            .customListAdapter(adapterPayMethod!!)
            .title(text = "请选择支付方式")
            .lifecycleOwner(this)

        //初始化列表
        adapterConfirmOrderCompany = AdapterConfirmOrderCompany(null,
            mConfirmOrderBean?.let { it.getCounting() },1)
        // Nested scrolling is off so the list does not scroll on its own.
        rvConfirmOrder.isNestedScrollingEnabled = false
        rvConfirmOrder.adapter = adapterConfirmOrderCompany
        // 设置数据显示
        setShowInfo()
    }


    override fun handleData() {
        // The result comes back through viewModelOrder.payMethod, which watchListener observes.
        viewModelOrder.requestPayMethod(PayMehthodParams(null, "1"))
    }

    override fun watchListener() {
        // Only a successful response replaces the adapter's data; on failure the sheet keeps what
        // it had.
        viewModelOrder.payMethod.observe(this, Observer {
            if (it.isSuccess()) {
                val datas = it.data
                adapterPayMethod?.setNewData(datas)
            }
        })

        //配送方式的弹框。
        adapterSelectAddress =
            AdapterSelectAddress(null)
        dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
            .customListAdapter(adapterSelectAddress)
            .lifecycleOwner(this)
        // Shared by every edit path (delivery, address, coupon, invoice), each of which shows the
        // loader first. On success the server's bean replaces the local one wholesale, so totals
        // and coupons come from the response.
        viewModel.editSetMeal.observe(this, Observer {
            // 编辑成功
            mLoading.hideLoading()
            if (it.isSuccess()) {
                mConfirmOrderBean = it.data as ConfirmOrderBean
                setShowInfo()
            } else {
                ToastUtil.show(it.message.toString())
            }
        })



        // On success the new orderNo, the chosen payMethod and the current total price as text go
        // to PayMethodActivity.
        viewModel.applySetMeal.observe(this, Observer {
            // 申请成功
            mLoading.hideLoading()
            if (it.isSuccess()) {
                // 跳转到支付界面
                val confirmBean = it.data
                val orderNo = confirmBean?.orderNo
                PayMethodActivity.start(
                    this,
                    orderNo, payMethod,
                    ""+ mConfirmOrderBean?.getTotalPrice(),
                    "0"
                )
            } else {
                ToastUtil.show(it.message.toString())
            }
        })

        /*地址选择*/
        rlAddress.setOnClickListener {
            // TAGCONFIRM is the request code that onActivityResult checks for the chosen
            // addressId.
            AddressActivity.start(this, 1,TAGCONFIRM)
        }


        ivToolBarBack.setOnClickListener {
            finishAnimation()
        }

        tvCoupon.setOnClickListener {
            // Each coupon list is added only when it is non-null. onActivityResult reads a coupon
            // choice under request code 2.
            val bundles = Bundle()
            useCouponList?.let { it1 -> bundles.putParcelableArrayList("useCoupon", it1) }
            unUseCouponList?.let { it2 -> bundles.putParcelableArrayList("unUseCoupon", it2) }
            CouponActivity.start(this, bundles)
        }

        //选择支付方式
        tvPayMethod.setOnClickListener {
            dialogPayMethod?.show()
        }

        //选择支付方式
        adapterPayMethod?.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            val payMethodBean = baseQuickAdapter.data[position] as PayMethodBean
            // Choosing a pay method does not call the server. The value is kept locally and in
            // payMent, and it goes out with the next edit or submit.
            payMethod = payMethodBean.payNo
            adapterPayMethod?.setPayMethod(payMethod)
            // Redraws every row so the adapter can mark the newly set payMethod.
            adapterPayMethod?.notifyDataSetChanged()
            mConfirmOrderBean?.payMent = payMethod
            tvPayMethod.text = payMethodBean.payName.toString()
            dialogPayMethod?.dismiss()
        }
        //提交订单
        tvCommitOrder.setOnClickListener {
            // Nothing is sent unless address, pay method and every delivery type are set.
            if (checkIsEmpty()) {
                // 合法
                mLoading.showLoading()
                viewModel.requestApplySetMealAsync(
                    mConfirmOrderBean?.getAddress()?.id,
                    mConfirmOrderBean?.getCouponId(),
                    payMethod,
                    mConfirmOrderBean?.getListMap()!!,
                    mConfirmOrderBean?.getCounting(),
                    mConfirmOrderBean?.getPackageId(),
                    mConfirmOrderBean?.getRealPrice(),
                    mConfirmOrderBean?.getDeptId()
                )
            }
        }

        /*配送方式选择*/
        adapterSelectAddress.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            val send = baseQuickAdapter.data[position] as Send
            dialog?.dismiss()
            // 编辑送货方式
            mLoading.showLoading()
            // The choice is written into the bean before the request so that the request carries
            // it. For example, picking for the second type of the first company writes
            // listMap[0].typeMap[1].sendType = send.id.
            mConfirmOrderBean?.getListMap()!![mPosition].getTypeMap()[mChildPosition].sendType =
                send.id
            viewModel.requestEditSetMeal(
                mConfirmOrderBean?.getAddress()?.id,
                mConfirmOrderBean?.getCouponId(),
                payMethod,
                mConfirmOrderBean?.getDeptId(),
                mConfirmOrderBean?.getListMap()!!,
                mConfirmOrderBean?.getCounting(),
                mConfirmOrderBean?.getPackageId(),
                mConfirmOrderBean?.getRealPrice()
            )
        }

        /*配送方式对话框*/
        adapterConfirmOrderCompany.setCallBackListener(object :
            AdapterConfirmOrderCompany.OnClickSelectAddressListener {
            override fun setOnClickSelectAddressListener(list: ArrayList<Send>,position: Int?,childPosition: Int?) {
                // Both positions come from the adapter callback and are unwrapped with !!, so a
                // null throws here.
                mPosition = position!!
                mChildPosition = childPosition!!
                adapterSelectAddress.setNewData(list)
                dialog?.show()
            }

            override fun onEditRemarkChangeed(
                remark: String,
                position: Int?,
                childPosition: Int
            ) {
                // A remark edit changes only the local bean without a server call, then redraws
                // the list from the same data.
                mConfirmOrderBean?.getListMap()!![position!!]
                    .getTypeMap()[childPosition]
                    .userRemarks = remark
                // 重置数据
                adapterConfirmOrderCompany.setNewData(mConfirmOrderBean?.getListMap())

            }
        })

        /*invoice*/
        adapterConfirmOrderCompany.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            invoicePosition = position
            val confirmMap = mConfirmOrderBean?.getListMap()!![position]
            when (view.id) {
                R.id.tvInvoiceOnclik -> {
                    InvoiceActivity.start(this, Gson().toJson(confirmMap))
                }
            }
        }


    }

    // Returns true when the order can be submitted. Checks run in order: address, then pay method,
    // then every typeMap entry of every listMap entry. The first failure shows its toast and
    // returns false. A null listMap passes on address and pay method alone.
    private fun checkIsEmpty(): Boolean {
        if (mConfirmOrderBean?.getAddress() == null) {
            ToastUtil.show("请选择收货地址")
            return false
        } else if (payMethod.isEmpty()) {
            ToastUtil.show("请选择支付方式")
            return false
        } else if (mConfirmOrderBean?.getListMap() != null) {
            val confirmMaps = mConfirmOrderBean?.getListMap()
            if (confirmMaps != null) {
                for (confirmMap in confirmMaps) {
                    for (typeMapsBean in confirmMap.getTypeMap()) {
                        if (typeMapsBean.sendType.isNullOrEmpty()) {
                            ToastUtil.show("请选择配送方式")
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    // Renders mConfirmOrderBean into the header, price, item list and coupon rows. It runs on open
    // and after every successful edit.
    private fun setShowInfo() {
        val address = mConfirmOrderBean?.getAddress()
        if (address != null) {
            // 地址
            // userInfo
            llAddressInfo.visibility = View.VISIBLE
            tvChooseAddress.visibility = View.GONE
            tvName.text = address.recieveName.toString()
            tvPhone.text = address.telphone.toString()
            // The address parts are joined with no separators.
            tvAddress.text = address.provice + address.city +
                    address.distinctName + address.town +
                    address.address
        } else {
            // userInfo
            llAddressInfo.visibility = View.GONE
            tvChooseAddress.visibility = View.VISIBLE
        }

        // 价格
        if (mConfirmOrderBean!!.getTotalPrice() <= 0.0f) {
            tvTotalPrice.text = "￥ 0"
        } else {
            tvTotalPrice.text = "￥ " + mConfirmOrderBean?.getTotalPrice()
        }
        //商品列表
        tvTotalNum.text = "共" + mConfirmOrderBean?.shoppingAmount + "件,"
        adapterConfirmOrderCompany.setNewData(mConfirmOrderBean?.getListMap())

        /*优惠券*/
        useCouponList = mConfirmOrderBean?.getUseCoupon()
        unUseCouponList = mConfirmOrderBean?.unUseCoupon
        // With no coupon chosen, the row shows how many usable coupons there are, e.g. a list of 3
        // gives "3", or "0" when the list is null. With a coupon chosen, it shows "- ¥" plus
        // chooseCouponPrice.
        if (mConfirmOrderBean?.getCouponId().isNullOrEmpty()) {
            tvCouponNum.text =
                if ((mConfirmOrderBean?.getUseCoupon() == null)) "0" else (mConfirmOrderBean!!
                    .getUseCoupon()!!.size)
                    .toString()
            tvCoupon.text = "张可用"
        } else {
            // 优惠券
            tvCouponNum.text = "- ¥"+mConfirmOrderBean?.chooseCouponPrice
            tvCoupon.text = "优惠券"
        }

    }

    // Each handled result re-requests the edit with one changed value, and editSetMeal then
    // redraws the page. Results that are not RESULT_OK are ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //地址回调
        if (requestCode == TAGCONFIRM && resultCode == Activity.RESULT_OK) {
            //地址编辑
            val addressId = data?.getStringExtra("addressId")
            mLoading.showLoading()
            // The returned addressId replaces the bean's address id; every other argument comes
            // from the current bean.
            viewModel.requestEditSetMeal(
                addressId,
                mConfirmOrderBean?.getCouponId(),
                payMethod,
                mConfirmOrderBean?.getDeptId(),
                mConfirmOrderBean?.getListMap()!!,
                mConfirmOrderBean?.getCounting(),
                mConfirmOrderBean?.getPackageId(),
                mConfirmOrderBean?.getRealPrice()
            )
        }
        //优惠券
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            val couponId = data?.getStringExtra("couponId")
            mLoading.showLoading()
            // The returned couponId replaces the bean's coupon; everything else is unchanged.
            viewModel.requestEditSetMeal(
                mConfirmOrderBean?.getAddress()?.id,
                couponId,
                payMethod,
                mConfirmOrderBean?.getDeptId(),
                mConfirmOrderBean?.getListMap()!!,
                mConfirmOrderBean?.getCounting(),
                mConfirmOrderBean?.getPackageId(),
                mConfirmOrderBean?.getRealPrice()
            )
        }
        // 发票
        if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            val stringExtra = data?.getStringExtra("data")
            val confirmMap: ConfirmMap =
                Gson().fromJson<ConfirmMap>(stringExtra, ConfirmMap::class.java)
            mLoading.showLoading()
            // 根据索引修改
            mConfirmOrderBean?.getListMap()?.set(invoicePosition, confirmMap)
            viewModel.requestEditSetMeal(
                mConfirmOrderBean?.getAddress()?.id,
                mConfirmOrderBean?.getCouponId(),
                payMethod,
                mConfirmOrderBean?.getDeptId(),
                mConfirmOrderBean?.getListMap()!!,
                mConfirmOrderBean?.getCounting(),
                mConfirmOrderBean?.getPackageId(),
                mConfirmOrderBean?.getRealPrice()
            )
        }
    }

    companion object {
        /**
         * The request code used for the address screen and matched in onActivityResult.
         */
        const val TAGCONFIRM = 6

        /**
         * Expects the order already serialised as ConfirmOrderBean JSON, which handleView parses
         * back.
         */
        fun start(activity: Activity, gson: String) {
            val intent = Intent(activity, ConfirmSetMealOrderActivity::class.java)
            intent.putExtra("gson", gson)
            activity.startAnimation(intent)
        }
    }
}

// 本页以 getX() 的写法读取订单
private fun ConfirmOrderBean.getListMap() = listMap
private fun ConfirmOrderBean.getCounting() = counting
private fun ConfirmOrderBean.getAddress() = address
private fun ConfirmOrderBean.getCouponId() = couponId
private fun ConfirmOrderBean.getPackageId() = packageId
private fun ConfirmOrderBean.getRealPrice() = realPrice
private fun ConfirmOrderBean.getDeptId() = deptId
private fun ConfirmOrderBean.getTotalPrice() = totalPrice
private fun ConfirmOrderBean.getUseCoupon() = useCoupon
/**
 * Used by checkIsEmpty and by the delivery and remark edits to reach the per-type entries of one
 * listMap entry.
 */
private fun ConfirmMap.getTypeMap() = typeMap
