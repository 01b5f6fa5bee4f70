package com.brivitor.nongfu.respository.api

/**
 * 优惠券参数
 */
data class CouponParams(
    var couponId:String
)
