/*
 * Shows one section per CouponCenterBean: a title that opens ChildCouponListActivity for that
 * coupon type, and a nested list of the section's coupons drawn by AdapterCouponCenterItem.
 * Child-view clicks in the nested list are forwarded as the tapped Coupon to the one callback
 * stored by setCallBack.
 */
package com.brivitor.nongfu.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.Coupon
import com.brivitor.nongfu.respository.bean.CouponCenterBean
import com.brivitor.nongfu.view.shopping.couponcenter.ChildCouponListActivity
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 优惠券列表容器
 */
class AdapterCouponCenter(data: List<CouponCenterBean>?) :
    BaseQuickAdapter<CouponCenterBean, BaseViewHolder>(R.layout.adapter_couponcenter, data) {

    override fun convert(helper: BaseViewHolder?, item: CouponCenterBean?) {
        helper?.setText(R.id.tvTypeTitle, item?.couponTypeName.toString())
        helper?.getView<TextView>(R.id.tvTypeTitle)?.setOnClickListener {
            // couponType is asserted non-null here, so a section with a null type throws when its
            // title is tapped.
            ChildCouponListActivity.start(
                helper?.itemView?.context!!,
                item?.couponType!!,
                item.couponTypeName
            )
        }

        //处理子RecycleView
        val childRecyclerView = helper?.getView<RecyclerView>(R.id.rvCouponItem)
        // Nested scrolling is turned off so the inner list does not scroll on its own inside the
        // outer list.
        childRecyclerView?.isNestedScrollingEnabled = false
        // A new child adapter is built on every bind and carries this section's couponType, which
        // picks the card layout for each coupon.
        val itemAdapter = AdapterCouponCenterItem(null).apply {
            this.couponType = item?.couponType!!
        }
        childRecyclerView?.adapter = itemAdapter
        itemAdapter.setNewData(item?.couponList)

        // position indexes the child adapter's data, so the forwarded Coupon comes from this
        // section's list.
        itemAdapter.setOnItemChildClickListener { adapter, view, position ->
            val mCoupon = adapter.data[position] as Coupon
            mSetCallBack?.setOnclickCouponListener(mCoupon)
        }
    }

    /**
     * Null until setCallBack is called; taps made before then are dropped by the safe call.
     */
    private var mSetCallBack: setCallBack? = null

    fun setCallBack(mSetCallBack: setCallBack) {
        this.mSetCallBack = mSetCallBack
    }

    interface setCallBack {
        fun setOnclickCouponListener(mCoupon: Coupon)
    }
}
