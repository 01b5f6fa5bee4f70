/*
 * Lets the user pick a coupon from two Parcelable lists passed in the launching Intent's extras
 * under "useCoupon" and "unUseCoupon". Each radio-button label shows its list's size when that
 * list is non-empty. Checking a radio button loads that list into AdapterCoupon with type 0 for
 * usable coupons or type 1 for unusable ones. An empty or missing list shows the error layout
 * instead. Item clicks record a selection only while type 0 is shown. The OK button returns that
 * coupon's id in an Intent to finishAnimation, or just finishes when nothing valid is selected.
 */
package com.brivitor.nongfu.view.shopping

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterCoupon
import com.brivitor.nongfu.respository.bean.order.UseCouponBean
import com.brivitor.nongfu.view.main.MainActivity
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startForResultAnimation
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout

class CouponActivity : BaseActivity() {
    var useCouponList: ArrayList<UseCouponBean>? = null
    var unUseCouponList: ArrayList<UseCouponBean>? = null
    /**
     * -1 means no coupon is selected. getOrNull(-1) yields null, so OK then finishes without a
     * couponId.
     */
    var index = -1
    private lateinit var adapterCoupon: AdapterCoupon

    override fun returnLayoutID(): Int {
        return R.layout.activity_coupon
    }

    override fun handleView() {
        findViewById<TextView>(R.id.tvToolBarTitle).text = "选择优惠券"
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)

        // The adapter starts with no data; handleData or a radio-button change fills it later.
        adapterCoupon = AdapterCoupon(null)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapterCoupon
    }

    override fun handleData() {
        useCouponList = intent.extras?.getParcelableArrayList("useCoupon")
        unUseCouponList = intent.extras?.getParcelableArrayList("unUseCoupon")

        var useIdStr = "可用优惠券"
        // With 3 usable coupons the label becomes the base text followed by "(3)". A null or empty
        // list keeps the bare label.
        if (useCouponList != null && useCouponList!!.size != 0) {
            useIdStr = "可用优惠券(${useCouponList!!.size})"
        }

        var unUseIdStr = "不可用优惠券"
        if (unUseCouponList != null && unUseCouponList!!.size != 0) {
            unUseIdStr = "不可用优惠券(${unUseCouponList!!.size})"
        }

        findViewById<RadioButton>(R.id.rbCanCoupon).text = useIdStr
        findViewById<RadioButton>(R.id.rbUnCanCoupon).text = unUseIdStr

        // This mirrors the rbCanCoupon branch in watchListener, because that radio button starts
        // checked and its listener does not run for the first display.
        if (useCouponList != null && useCouponList!!.size > 0) {
            findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoading()
            adapterCoupon.setDataAndType(useCouponList, 0)
        } else {
            // 显示错误布局
            findViewById<LoadingRelativeLayout>(R.id.mLoading).showOtherView(R.layout.layout_error)
        }
    }

    override fun watchListener() {
        // The check happens before the change listeners are attached, so it does not trigger them,
        // and the content set in handleData stays.
        findViewById<RadioGroup>(R.id.rgContent).check(R.id.rbCanCoupon)

        // A listener also fires for the button being unchecked, with b false. Only the newly
        // checked button reloads the list.
        findViewById<RadioButton>(R.id.rbCanCoupon).setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                if (useCouponList != null && useCouponList!!.isNotEmpty()) {
                    findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoading()
                    adapterCoupon.setDataAndType(useCouponList, 0)
                } else {
                    // 显示错误布局
                    findViewById<LoadingRelativeLayout>(R.id.mLoading).showOtherView(R.layout.layout_error)
                }
            }
        }
        findViewById<RadioButton>(R.id.rbUnCanCoupon).setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                if (unUseCouponList != null && unUseCouponList!!.isNotEmpty()) {
                    findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoading()
                    // Type 1 makes the item-click handler below ignore taps, so unusable coupons
                    // cannot be selected.
                    adapterCoupon.setDataAndType(unUseCouponList, 1)
                } else {
                    // 显示错误布局
                    findViewById<LoadingRelativeLayout>(R.id.mLoading).showOtherView(R.layout.layout_error)
                }
            }
        }

        // i is a position in the usable list, the one the OK button reads from.
        adapterCoupon.setOnItemChildClickListener { adapter, view,i ->
            if (adapterCoupon.type != 0) return@setOnItemChildClickListener
            // index is kept across tab switches. Switching to the unusable list and back does not
            // clear it, and OK always reads it against useCouponList.
            index = i
            // setCurrentIndex passes the tapped position to the adapter.
            adapterCoupon.setCurrentIndex(i)
        }

        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            this.finishAnimation()
        }
        findViewById<LoadingRelativeLayout>(R.id.mLoading).setCallBackListener(object :
            LoadingRelativeLayout.CallBackListener {
            // Refresh and go-main have empty bodies, so tapping them on the error layout does
            // nothing.
            override fun onClickRefreshListener() {
            }

            override fun onClickGoMainListener() {
            }

            override fun onClickGoShopListener() {
                // Opens MainActivity with the argument 1.
                MainActivity.start(this@CouponActivity, 1)
            }
        })
        findViewById<TextView>(R.id.tvOk).setOnClickListener {
            // getOrNull covers both a null list and an out-of-range index, including -1.
            val coupon = useCouponList?.getOrNull(index)
            if (coupon != null) {
                // Only the coupon id goes back to the caller, under the extra key "couponId".
                this.finishAnimation(Intent().apply {
                    putExtra("couponId", coupon.id)
                })
            } else {
                this.finish()
            }
        }
    }

    companion object {
        /**
         * This request code is passed to startForResultAnimation, so a caller can match this
         * screen's result by it.
         */
        const val TAGCOUPON = 2
        /**
         * The bundle is copied into the Intent extras whole. It must hold the two Parcelable
         * ArrayLists under "useCoupon" and "unUseCoupon", and any list it lacks is treated as
         * empty.
         */
        fun start(activity: Activity, bundle: Bundle) {
            activity.startForResultAnimation(Intent(activity, CouponActivity::class.java).apply {
                putExtras(bundle)
            }, TAGCOUPON)
        }
    }

}
