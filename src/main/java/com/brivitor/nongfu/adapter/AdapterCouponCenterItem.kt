/*
 * Draws one coupon card for the coupon center with price, expiry, and a scope label taken from the
 * coupon's own type. The layout is chosen by the section-wide couponType. The receive area
 * rlReceive is registered for child clicks, which the parent adapter forwards, and its background
 * and label switch on receiveStatus.
 */
package com.brivitor.nongfu.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.Coupon
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setVisible

/**
 * 优惠券列表容器
 */
class AdapterCouponCenterItem(data: List<Coupon>?) :
    BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.adapter_couponcenter_item, data) {

    /**
     * Section type set by the parent before binding: "0" gives the threshold layout, "1" or "2"
     * the product layout, and anything else, including this empty default, the no-threshold
     * layout.
     */
    var couponType: String = ""

    override fun convert(helper: BaseViewHolder?, item: Coupon?) {
        helper?.setText(R.id.tvPrice, item?.realPrice.toString())
            ?.setText(R.id.tvTime, "有效期至" + item?.endTime)
        var type = ""
        // Item type "1" or "2" marks a coupon limited to chosen products; null and every other
        // value read as unrestricted.
        when (item?.type) {
            "1", "2" -> {
                type = "仅限指定商品"
            }
            else -> {
                type = "不限商品"
            }
        }
        helper?.setText(R.id.tvType, type)
        when (couponType) {
            "0" -> {
                // Threshold layout shows the price block, hides the product image and writes the
                // threshold, e.g. totalPrice 100 gives 满100元使用 in dark grey.
                helper?.setGone(R.id.llPrice, true)
                    ?.setText(R.id.tvCouponInfo, "满减优惠券")
                    ?.setGone(R.id.ivCoupon, false)
                    ?.setText(R.id.tvCouponSub, "满" + item?.totalPrice + "元使用")
                    ?.setTextColor(R.id.tvCouponSub, Color.parseColor("#ff333333"))
            }
            "1", "2" -> {
                // Product layout hides the price block, shows the image loaded from the first
                // entry of fileIds, and then writes totalPrice alone in a red tint.
                helper?.setGone(R.id.llPrice, false)
                    ?.setText(R.id.tvCouponInfo, "商品优惠券")
                    ?.getView<ImageView>(R.id.ivCoupon)?.let {
                        it.setVisible()
                        it.setImageURL(
                            "http://media.example/images${item?.fileIds?.getNetFirstURL()}"
                        )
                    }
                // A new chain starts here because the previous one ends in let, which no longer
                // returns the helper.
                helper?.setText(R.id.tvCouponSub, item?.totalPrice.toString())
                    ?.setTextColor(R.id.tvCouponSub, Color.parseColor("#ffff5c46"))
            }
            else -> {
                // Fallback layout shows the price block, hides the image and uses the no-threshold
                // texts.
                helper?.setGone(R.id.llPrice, true)
                    ?.setGone(R.id.ivCoupon, false)
                    ?.setText(R.id.tvCouponInfo, "无门槛")
                    ?.setText(R.id.tvCouponSub, "无门槛优惠券")
                    ?.setTextColor(R.id.tvCouponSub, Color.parseColor("#ff333333"))
            }
        }
        // Registered on every bind, so the parent's child-click listener fires for received and
        // unreceived coupons alike.
        helper?.addOnClickListener(R.id.rlReceive)

        // receiveStatus is asserted non-null; false shows the receive background with tvReceive
        // visible, and true shows the received background with tvReceive hidden.
        if (!item?.receiveStatus!!) {
            helper?.getView<RelativeLayout>(R.id.rlReceive)
                ?.setBackgroundResource(R.mipmap.ic_shop_coupon_receive)
            helper?.setGone(R.id.tvReceive, true)
        } else {
            helper?.getView<RelativeLayout>(R.id.rlReceive)
                ?.setBackgroundResource(R.mipmap.ic_shop_coupon_receiveed)
            helper?.setGone(R.id.tvReceive, false)
        }
    }
}
