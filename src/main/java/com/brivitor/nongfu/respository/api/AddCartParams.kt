/*
 * Mutable parameter holder: amount defaults to 1, and every other field defaults to null.
 */
package com.brivitor.nongfu.respository.api

data class AddCartParams(
    var shopNo: String? = null,
    var amount: Int? = 1,
    var mxIds: String? = null,
    var deptId: String? = null,
    var modelId: String? = null,
    var unit: String? = null,
    var modelAmount: Int? = null,
)
