/*
 * Holds one order-related record as an immutable value whose properties are all non-nullable and
 * set only through the constructor, with no logic beyond what a data class generates.
 */
package com.brivitor.nongfu.respository.bean.order

/**
 * Equality, hashCode, toString, copy and componentN cover all 41 properties, so two instances are
 * equal only when every field matches; everything is a String except flag (Int) and price and
 * totalPrice (Float), so arithmetic on values such as amount or sendPrice needs parsing first.
 */
data class MxBean(
    val amount: String,
    val childShoppingOrderNo: String,
    val companyBy: String,
    val couponId: String,
    val createBy: String,
    val createDate: String,
    val createName: String,
    val depotAddress: String,
    val depotId: String,
    val depotLocation: String,
    val depotName: String,
    val deptId: String,
    val eachAmount: String,
    val fileIds: String,
    val flag: Int,
    val id: String,
    val modelId: String,
    val modelName: String,
    val price: Float,
    val productChildType: String,
    val productNo: String,
    val productType: String,
    val remarks: String,
    val sendPrice: String,
    val sendType: String,
    val shoppingName: String,
    val shoppingOrderNo: String,
    val shoppingProductClassfy: String,
    val shoppingProductNo: String,
    val shoppingSendModel: String,
    val sort: String,
    val starand: String,
    val status: String,
    val totalPrice: Float,
    val unit: String,
    val updateBy: String,
    val updateDate: String,
    val mxIds: String,
    val uuid: String,
    val version: String,
    val weight: String
)
