package com.brivitor.nongfu.respository.bean

/**
 * Groups Coupon entries under one couponType and its couponTypeName, all mutable.
 */
data class CouponCenterBean(
    var couponList: ArrayList<Coupon>,
    var couponType: String,
    var couponTypeName: String
)
