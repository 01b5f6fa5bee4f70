/*
 * Shows an order awaiting confirmation, built from a ConfirmOrderBean passed as JSON, and lets the
 * user pick the address, a delivery option per item group, a coupon, invoice details and a payment
 * method before submitting. handleView must run before handleData, because handleData uses the
 * view models and the company adapter that handleView creates. Every change except the payment
 * method and remarks goes to viewModel.requestEditConfirmOrder. The editConfirmOrderBean observer
 * then replaces mConfirmOrderBean with the returned bean and redraws it through setShowInfo.
 * Submitting calls requestCommitOrder, and on success PayMethodActivity opens with the returned
 * order number.
 */
package com.brivitor.nongfu.view.shopping

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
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
import com.brivitor.nongfu.viewmodel.shop.ShoppDetailViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_confirm_order.*

class ConfirmOrderActivity : BaseActivity() {

    // viewModel carries the edit and commit requests and their results; viewModelOrder is used
    // here only to load the list of payment methods.
    lateinit var viewModel: ShoppDetailViewModel
    lateinit var viewModelOrder: OrderCenterViewModel

    private lateinit var adapterConfirmOrderCompany: AdapterConfirmOrderCompany

    private lateinit var adapterSelectAddress: AdapterSelectAddress
    // dialog lists the Send delivery options for one item group, and dialogPayMethod is the bottom
    // sheet of payment methods.
    var dialog: MaterialDialog? = null
    var dialogPayMethod: MaterialDialog? = null
    private var adapterPayMethod: AdapterPayMethod? = null

    //商品列表的下标判断
    var mPosition: Int = 0
    // mPosition and mChildPosition index listMap and that entry's typeMap; they are set when the
    // delivery dialog opens and read when an option in it is picked.
    var mChildPosition: Int = 0
    // Null until handleData parses the extra, and replaced wholesale after each successful edit
    // request.
    var mConfirmOrderBean: ConfirmOrderBean? = null
    // Holds the payNo of the chosen method; empty means none is chosen yet, which checkIsEmpty
    // rejects.
    var payMethod: String = ""

    override fun returnLayoutID(): Int = R.layout.activity_confirm_order

    override fun handleView() {

        viewModel = ViewModelProvider(this).get(ShoppDetailViewModel::class.java)
        viewModelOrder = ViewModelProvider(this).get(OrderCenterViewModel::class.java)

        tvToolBarTitle.text = "确认订单"

        // Starts without data; setShowInfo fills it from listMap.
        adapterConfirmOrderCompany = AdapterConfirmOrderCompany(null)
        rvConfirmOrder.isNestedScrollingEnabled = false
        rvConfirmOrder.adapter = adapterConfirmOrderCompany

        // Starts without data; the list arrives through the payMethod observer in watchListener.
        adapterPayMethod = AdapterPayMethod("-1", null)
        dialogPayMethod = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
                .customListAdapter(adapterPayMethod!!)
                .title(text = "请选择支付方式")
                .lifecycleOwner(this)

    }

    override fun onStart() {
        super.onStart()
    }

    override fun handleData() {
        // setShowInfo dereferences totalPrice with !!, so callers must pass JSON for a bean whose
        // totalPrice is set.
        val gson: String? = intent.getStringExtra("gson")
        mConfirmOrderBean = Gson().fromJson(gson, ConfirmOrderBean::class.java)
        Log.d("TAG", "handleData: ${Gson().toJson(mConfirmOrderBean)}")
        setShowInfo()
        viewModelOrder.requestPayMethod(PayMehthodParams(productFlag = "1"))

    }

    override fun watchListener() {

        adapterSelectAddress = AdapterSelectAddress(null)
        dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
                .customListAdapter(adapterSelectAddress)
                .lifecycleOwner(this)

        // On failure the adapter keeps its previous data and no message is shown.
        viewModelOrder.payMethod.observe(this, {
            if (it.isSuccess()) {
                adapterPayMethod?.setNewData(it.data)
            }
        })

        viewModel.apply {

            confirmOrderStatus.observe(this@ConfirmOrderActivity, {
                if (it.isSuccess()) {
                    ToastUtil.show("数据")
                } else {
                    ToastUtil.show(it.message.toString())
                }
            })

            // Every edit request ends here, which is why loading is hidden before the success
            // check.
            editConfirmOrderBean.observe(this@ConfirmOrderActivity, {
                mLoading.hideLoading()
                if (it.isSuccess()) {
                    mConfirmOrderBean = it.data as ConfirmOrderBean
                    setShowInfo()
                } else {
                    ToastUtil.show(it.message.toString())
                }
            })

            // The total price is passed as text built from the current bean, so it reflects the
            // last edit response.
            commitStatus.observe(this@ConfirmOrderActivity, {
                mLoading.hideLoading()
                if (it.isSuccess()) {
                    PayMethodActivity.start(this@ConfirmOrderActivity,
                            it.data?.orderNo,
                            payMethod,
                            "${mConfirmOrderBean?.totalPrice}",
                            "0")
                } else {
                    ToastUtil.show(it.message.toString())
                }
            })

        }


        rlAddress.setOnClickListener {
            // TAGCONFIRM is the request code, so the picked address comes back through the first
            // branch of onActivityResult.
            AddressActivity.start(this, 1, TAGCONFIRM)
        }

        ivToolBarBack.setOnClickListener {
            finishAnimation()
        }


        tvCoupon.setOnClickListener {
            // Only the non-null coupon lists cached by setShowInfo are put in the bundle.
            val bundle = Bundle()
            useCouponList?.let {
                bundle.putParcelableArrayList("useCoupon", it)
            }
            unUseCouponList?.let {
                bundle.putParcelableArrayList("unUseCoupon", it)
            }
            CouponActivity.start(this, bundle)
        }

        tvCommitOrder.setOnClickListener {
            // Validation runs first, so no loading indicator is shown for a rejected order.
            if (checkIsEmpty()) {
                mLoading.showLoading()


                // The argument order differs from requestEditConfirmOrder: generatorNo comes
                // before payMethod here.
                viewModel.requestCommitOrder(
                        mConfirmOrderBean?.address?.id,
                        mConfirmOrderBean?.couponId,
                        mConfirmOrderBean?.generatorNo,
                        payMethod,
                        mConfirmOrderBean?.listMap!!
                )

            }
        }

        adapterSelectAddress.setOnItemChildClickListener { _, _, position ->
            val send = adapterSelectAddress.data[position]
            dialog?.dismiss()
            mLoading.showLoading()
            // The picked option's id goes into the group recorded when the dialog opened, and then
            // the whole listMap is sent for recalculation.
            mConfirmOrderBean?.listMap!![mPosition].typeMap[mChildPosition].sendType = send.id
            viewModel.requestEditConfirmOrder(
                    mConfirmOrderBean?.address?.id,
                    mConfirmOrderBean?.couponId,
                    payMethod,
                    mConfirmOrderBean?.generatorNo,
                    mConfirmOrderBean?.listMap!!
            )

        }
        // The adapter reports taps on a group's delivery selector and edits to its remark through
        // this callback.
        adapterConfirmOrderCompany.setCallBackListener(object : AdapterConfirmOrderCompany.OnClickSelectAddressListener {
            override fun setOnClickSelectAddressListener(list: ArrayList<Send>, position: Int?, childPosition: Int?) {
                // Both indexes are forced non-null here because the selection handler later
                // indexes listMap with them.
                mPosition = position!!
                mChildPosition = childPosition!!
                adapterSelectAddress.setNewData(list)
                dialog?.show()
            }

            override fun onEditRemarkChangeed(remark: String, position: Int?, childPosition: Int) {
                // Remarks are stored only locally and reach the server with the next edit or
                // commit request.
                mConfirmOrderBean?.listMap!![position!!].typeMap[childPosition].userRemarks = remark
                adapterConfirmOrderCompany.setNewData(mConfirmOrderBean?.listMap)
            }

        })

        adapterConfirmOrderCompany.setOnItemChildClickListener { _, view, position ->
            invoicePosition = position
            val map = mConfirmOrderBean?.listMap!![position]
            when (view.id) {
                R.id.tvInvoiceOnclik -> {
                    val json = Gson().toJson(map)
                    InvoiceActivity.start(this, json)
                }
            }
        }

        tvPayMethod.setOnClickListener {
            dialogPayMethod?.show()
        }

        // Choosing a payment method sends no request; it updates payMethod, the adapter's
        // highlight and the bean's payMent.
        adapterPayMethod?.setOnItemChildClickListener { _, _, position ->
            val payMethodBean: PayMethodBean = adapterPayMethod?.data!![position]
            payMethod = payMethodBean.payNo
            adapterPayMethod?.setPayMethod(payMethod)
            adapterPayMethod?.notifyDataSetChanged()

            mConfirmOrderBean?.payMent = payMethod

            tvPayMethod.text = payMethodBean.payName.toString()
            dialogPayMethod?.dismiss()
        }

    }

    // Checks run in order (address, payment method, then a delivery option for every typeMap
    // entry) and the first failure shows a toast and returns false. For example, with two groups
    // where the second has no sendType, the delivery-option toast appears and the result is false.
    // A null listMap skips the loop. As a side effect, null or empty remarks become "", so the
    // commit sends empty strings.
    private fun checkIsEmpty(): Boolean {
        if (mConfirmOrderBean?.address == null) {
            ToastUtil.show("请选择收货地址")
            return false
        }

        if (payMethod.isEmpty()) {
            ToastUtil.show("请选择支付方式")
            return false
        }

        mConfirmOrderBean?.listMap?.let {
            for (confirmMap in it) {
                val typeMap = confirmMap.typeMap
                for (map in typeMap) {
                    if (map.sendType.isNullOrEmpty()) {
                        ToastUtil.show("请选择配送方式")
                        return false
                    }
                    if (map.userRemarks.isNullOrEmpty()) {
                        map.userRemarks = ""
                    }
                }
            }
        }
        return true
    }

    // Index into listMap of the group whose invoice screen was last opened.
    private var invoicePosition: Int = 0

    // Redraws everything from mConfirmOrderBean, so it must only run after the bean is set.
    private fun setShowInfo() {
        if (mConfirmOrderBean?.address != null) {
            mConfirmOrderBean?.address.let {
                tvName.text = it!!.recieveName.toString()
                tvPhone.text = it.telphone.toString()
                // The address parts are joined with no separators.
                tvAddress.text = "${it.provice}${it.city}${it.distinctName}${it.town}${it.address}"
                llAddressInfo.visibility = View.VISIBLE
                tvChooseAddress.visibility = View.GONE
            }
        } else {
            llAddressInfo.visibility = View.GONE
            tvChooseAddress.visibility = View.VISIBLE
        }

        // Non-positive totals display as "￥ 0": a total of -3 shows "￥ 0", and 12.5 shows "￥
        // 12.5".
        if (mConfirmOrderBean?.totalPrice!! <= 0) {
            tvTotalPrice.text = "￥ 0"
        } else {
            tvTotalPrice.text = "￥ ${mConfirmOrderBean?.totalPrice}"
        }

        tvTotalNum.text = "共${mConfirmOrderBean?.shoppingAmount}件,"
        adapterConfirmOrderCompany.setNewData(mConfirmOrderBean?.listMap)

        // These lists are cached for the coupon screen launched from tvCoupon.
        useCouponList = mConfirmOrderBean?.useCoupon
        unUseCouponList = mConfirmOrderBean?.unUseCoupon
        // With no couponId the count of usable coupons is shown, with "0" for a null list, so
        // three usable coupons display "3". With a couponId the discount is shown as "- ¥"
        // followed by chooseCouponPrice.
        if (mConfirmOrderBean?.couponId.isNullOrEmpty()) {
            tvCouponNum.text = (mConfirmOrderBean?.useCoupon?.size ?: "0").toString()
            tvCoupon.text = "张可用"
        } else {
            tvCouponNum.text = "- ¥${mConfirmOrderBean?.chooseCouponPrice}"
            tvCoupon.text = "优惠券"
        }

    }

    companion object {
        const val TAGCONFIRM = 6

        /**
         * The JSON is passed under the "gson" key that handleData reads.
         */
        fun start(activity: Activity, gson: String) {
            val intent = Intent(activity, ConfirmOrderActivity::class.java)
            intent.putExtra("gson", gson)
            activity.startAnimation(intent)
        }
    }


    private var useCouponList: ArrayList<UseCouponBean>? = null
    private var unUseCouponList: ArrayList<UseCouponBean>? = null

    // Each branch resends the edit request with one value replaced. Results other than RESULT_OK
    // are ignored and leave the order unchanged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == TAGCONFIRM) {
            //地址选择完成
            if (resultCode == Activity.RESULT_OK) {
                // The address id comes from the result rather than from the current bean, so the
                // server response carries the new address.
                val extras: String? = data?.getStringExtra("addressId")
                mLoading.showLoading()
                viewModel.requestEditConfirmOrder(extras,
                        mConfirmOrderBean?.couponId,
                        payMethod,
                        mConfirmOrderBean?.generatorNo,
                        mConfirmOrderBean?.listMap!!)
            }
        }

        if (requestCode == 2) {
            //优惠券选择返回结果
            if (resultCode == Activity.RESULT_OK) {
                // The returned couponId replaces the bean's couponId only in this request; the
                // bean itself changes when the response arrives.
                val extras: String? = data?.getStringExtra("couponId")
                mLoading.showLoading()
                viewModel.requestEditConfirmOrder(mConfirmOrderBean?.address?.id,
                        extras,
                        payMethod,
                        mConfirmOrderBean?.generatorNo,
                        mConfirmOrderBean?.listMap!!)

            }
        }

        if (requestCode == 9) {
            //发票信息返回结果
            if (resultCode == Activity.RESULT_OK) {
                val extras: String? = data?.getStringExtra("data")
                // The parsed ConfirmMap overwrites the entry at invoicePosition before the whole
                // list is sent for recalculation.
                val map: ConfirmMap = Gson().fromJson(extras, ConfirmMap::class.java)
                mLoading.showLoading()
                mConfirmOrderBean?.listMap?.set(invoicePosition, map)
                viewModel.requestEditConfirmOrder(mConfirmOrderBean?.address?.id,
                        mConfirmOrderBean?.couponId,
                        payMethod,
                        mConfirmOrderBean?.generatorNo,
                        mConfirmOrderBean?.listMap!!)
            }
        }
    }
}
