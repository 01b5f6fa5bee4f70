/*
 * Mutable String holder for fields like prepayId, nonceStr, sign and timeStamp, read from JSON by
 * Gson.
 */
package com.brivitor.nongfu.respository.bean

import com.google.gson.annotations.SerializedName

/**
 * The JSON key package is read into packages.
 */
data class WXBean(
    var id: String,
    var mchId: String,
    var message: String,
    var nonceStr: String,
    @SerializedName("package")
    var packages: String,
    var partnerId: String,
    var prepayId: String,
    var price: String,
    var sign: String,
    var timeStamp: String
)
