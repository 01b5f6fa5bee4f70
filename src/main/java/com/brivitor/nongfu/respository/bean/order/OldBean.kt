/*
 * Carries one order item's product, price, shop and status details as immutable, non-null strings,
 * with no logic of its own.
 */
package com.brivitor.nongfu.respository.bean.order

/**
 * Price, weight and amount are stored as text, so callers must parse them; generated equality
 * compares all nineteen properties.
 */
data class OldBean(
    val amount: String,
    val deptId: String,
    val fileIds: String,
    val id: String,
    val modelId: String,
    val modelName: String,
    val packageId: String,
    val price: String,
    val productChildType: String,
    val productType: String,
    val refundablePrice: String,
    val shopNo: String,
    val shoppingName: String,
    val status: String,
    val totalPrice: String,
    //单位
    val unit: String,
    val uuid: String,
    val version: String,
    val weight: String
)
