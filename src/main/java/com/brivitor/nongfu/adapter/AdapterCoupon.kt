/*
 * Binds each UseCouponBean to a coupon row showing its price, validity range and a name built from
 * the coupon's type, then styles the row by the adapter-wide type. When type is 0, rows get the
 * active background and colours, a click is registered on the row container, and the row at the
 * stored index shows the check mark. Any other type greys every row and hides the check.
 * setDataAndType sets the type before the new data is applied, and setCurrentIndex stores the
 * selection and redraws all rows.
 */
package com.brivitor.nongfu.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.order.UseCouponBean

/**
 * 优惠券列表容器
 */
class AdapterCoupon(data: List<UseCouponBean>?) :
    BaseQuickAdapter<UseCouponBean, BaseViewHolder>(R.layout.adapter_coupon, data) {

    /**
     * Mode shared by all rows rather than kept per item: 0 makes rows selectable, and any other
     * value draws them disabled.
     */
    var type = 0
    fun getCouponType(): Int {
        return type
    }

    /**
     * Adapter position of the selected coupon; -1 matches no row, so no check mark shows until
     * setCurrentIndex is called.
     */
    var index = -1

    override fun convert(helper: BaseViewHolder, item: UseCouponBean?) {
        helper.setText(R.id.tvPrice, item?.realPrice.toString())
            .setText(R.id.tvEndTime, "有效期" + item?.startTime + "至" + item?.endTime)

        // Item type 0 gives the no-threshold label, e.g. 无门槛（不限商品）; any other type, and a null
        // item, takes the threshold branch built from totalPrice.
        if (item?.type == 0) {
            helper.setText(R.id.tvCouponName, "无门槛（${setCouponStatus(item.type)}）")
        } else {
            helper.setText(
                R.id.tvCouponName,
                "满" + item?.totalPrice + "元使用（" + setCouponStatus(item?.type) + "）"
            )
        }

        if (type == 0) {
            helper.setTextColor(
                R.id.tvPrice,
                ContextCompat.getColor(helper.itemView.context, R.color.colorWhite)
            ).setTextColor(
                R.id.tvCouponSub,
                ContextCompat.getColor(helper.itemView.context, R.color.colorCoupon)
            )
            helper.setBackgroundRes(
                R.id.rlCouponOnclick, R.mipmap.ic_shop_coupon_can
            ).addOnClickListener(R.id.rlCouponOnclick)

            // Only the row whose position equals index gets the check; with index -1 none does.
            if (index == helper.adapterPosition) {
                helper.setGone(R.id.ivCheck, true)
            } else {
                helper.setGone(R.id.ivCheck, false)
            }

        } else {
            // Disabled rows register no click on rlCouponOnclick, and the check is hidden whatever
            // index holds.
            helper.setBackgroundRes(R.id.rlCouponOnclick, R.mipmap.ic_shop_coupon_not)
                .setGone(R.id.ivCheck, false).setTextColor(
                R.id.tvPrice,
                ContextCompat.getColor(helper.itemView.context, R.color.color999)
            ).setTextColor(
                R.id.tvCouponSub,
                ContextCompat.getColor(helper.itemView.context, R.color.color999)
            )
        }
    }

    fun setCurrentIndex(index: Int) {
        this.index = index
        // Every row is rebound because both the previously selected row and the newly selected row
        // must redraw their check.
        notifyDataSetChanged()
    }

    fun setDataAndType(datas: ArrayList<UseCouponBean>? = null, type: Int) {
        // type is assigned before setNewData refreshes the list, so the rows are bound in the new
        // mode.
        this.type = type
        this.setNewData(datas)
    }

    /**
     * 0.不限商品；1.指定商品；其他.指定类型
     */
    private fun setCouponStatus(status: Int? = null): String? {
        var str = ""
        // 0 and 1 map to fixed labels; null and every other value fall through to else.
        when (status) {
            0 -> str += "不限商品"
            1 -> str += "指定商品"
            else -> str += "指定类型"
        }
        return str
    }

}
