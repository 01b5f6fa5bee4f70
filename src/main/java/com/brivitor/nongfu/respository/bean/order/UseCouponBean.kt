/*
 * Carries a coupon through intents or bundles by writing its six fields to a parcel and reading
 * them back through CREATOR. The secondary constructor must read in exactly the order
 * writeToParcel writes: a string, an int, two doubles, then two strings. Adding a field means
 * changing both.
 */
package com.brivitor.nongfu.respository.bean.order

import android.os.Parcel
import android.os.Parcelable

/**
 * 确认订单的优惠券，type 0 不限商品，1 指定商品，其他 指定类型
 */
class UseCouponBean(
    val id: String?,
    val type: Int,
    val realPrice: Double,
    val totalPrice: Double,
    val startTime: String?,
    val endTime: String?
) : Parcelable {

    constructor(source: Parcel) : this(
        source.readString(), source.readInt(), source.readDouble(),
        source.readDouble(), source.readString(), source.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(type)
        dest.writeDouble(realPrice)
        dest.writeDouble(totalPrice)
        dest.writeString(startTime)
        dest.writeString(endTime)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UseCouponBean> {
            override fun createFromParcel(source: Parcel) = UseCouponBean(source)

            override fun newArray(size: Int) = arrayOfNulls<UseCouponBean>(size)
        }
    }
}
