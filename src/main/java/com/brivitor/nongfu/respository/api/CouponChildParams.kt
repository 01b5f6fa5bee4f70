/*
 * Carries a nullable couponType that defaults to an empty string, not null.
 */
package com.brivitor.nongfu.respository.api

data class CouponChildParams(var couponType: String? = "")
