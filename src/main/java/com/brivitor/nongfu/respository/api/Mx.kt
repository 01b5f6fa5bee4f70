/*
 * Immutable value with five required fields, none nullable or defaulted.
 */
package com.brivitor.nongfu.respository.api

data class Mx(
    val amount: String,
    val deptId: String,
    val modelId: String,
    val shoppingProductNo: Int,
    val unit: String
)
