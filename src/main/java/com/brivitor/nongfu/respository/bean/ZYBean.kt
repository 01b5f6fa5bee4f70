/*
 * Mutable holder of a Message, its signature and the algorithm name.
 */
package com.brivitor.nongfu.respository.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the hyphenated key Signature-Algorithm into Signature_Algorithm.
 */
data class ZYBean(
    var Message: Message,
    var Signature: String,
    @SerializedName("Signature-Algorithm")
    var Signature_Algorithm: String
)
