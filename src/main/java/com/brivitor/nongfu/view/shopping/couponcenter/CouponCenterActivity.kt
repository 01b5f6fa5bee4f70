/*
 * Shows the coupon center list and lets the user claim coupons from it. The list is fetched
 * through requestCouponCenter on every onResume, on pull-to-refresh and after a successful claim.
 * The couponCenterList observer replaces the adapter contents with each result. A claim starts
 * only for a coupon not yet received, and the loading it shows is hidden by the list observer
 * after the reload, or by the claim observer on failure.
 */
package com.brivitor.nongfu.view.shopping.couponcenter

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterCouponCenter
import com.brivitor.nongfu.respository.bean.Coupon
import com.brivitor.nongfu.viewmodel.shop.CouponCenterViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_coupon_center.*

class CouponCenterActivity : BaseActivity() {
    var adapter: AdapterCouponCenter? = null
    lateinit var viewModel: CouponCenterViewModel

    companion object {

        fun start(activity: Context){

            activity.startAnimation(Intent(activity,CouponCenterActivity::class.java))
        }
    }

    override fun handleView() {
        viewModel = ViewModelProvider(this).get(CouponCenterViewModel::class.java)
        adapter = AdapterCouponCenter(null)
        rvCouponCenter.adapter = adapter
        mLoading.showLoadingView()
        tvToolBarTitle.text = "领券中心"
        // The whole list arrives in one response without paging, so only pull-to-refresh is
        // enabled.
        mSmartRefreshLayout.setEnableLoadMore(false)
    }

    // Reloads each time the screen returns to the front, so state changed on another screen is
    // picked up.
    override fun onResume() {
        super.onResume()
        viewModel.requestCouponCenter()
    }
    override fun handleData() {
    }

    override fun watchListener() {
        viewModel.couponCenterList.observe(this, { resource ->
            mLoading.hideLoadingView()
            mSmartRefreshLayout.finishRefresh()
            // Closes the loading shown for a claim, because a successful claim reaches this
            // observer through the reload.
            mLoading.hideLoading()
            if (resource.isSuccess()) {
                adapter?.setNewData(resource.data)
            } else {
                mLoading.showOtherView(R.layout.layout_error)
                ToastUtil.show(resource.message.toString())
            }
        })

        viewModel.receiveCoupon.observe(this, { resource ->
            if (resource.isSuccess()) {
                // The list is refetched instead of updating the single coupon, and the loading
                // stays up until that result arrives.
                viewModel.requestCouponCenter()
            } else {
                mLoading.hideLoading()
                ToastUtil.show(resource.message.toString())
            }
        })
        adapter?.setCallBack(object : AdapterCouponCenter.setCallBack {
            override fun setOnclickCouponListener(mCoupon: Coupon) {
                // Coupons already received are ignored, so no claim request is sent for them.
                if (!mCoupon.receiveStatus) {
                    mLoading.showLoading()
                    viewModel.requestReceiveCoupon(mCoupon.id)
                }
            }

        })
        mSmartRefreshLayout.setOnRefreshListener {
            viewModel.requestCouponCenter()
        }
        ivToolBarBack.setOnClickListener {
            finishAnimation()
        }
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_coupon_center
    }
}
