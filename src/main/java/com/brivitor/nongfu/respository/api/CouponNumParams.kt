/*
 * Carries a nullable userCouponStatus that defaults to "1" when not supplied.
 */
package com.brivitor.nongfu.respository.api

data class CouponNumParams(var userCouponStatus: String? = "1")
