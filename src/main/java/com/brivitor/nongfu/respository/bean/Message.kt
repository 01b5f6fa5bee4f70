/*
 * Mutable data class of nine strings and one Merchant; equals, hashCode and copy cover every
 * field.
 */
package com.brivitor.nongfu.respository.bean

data class Message(
    var ErrorMessage: String,
    var Format: String,
    var Merchant: Merchant,
    var OneQRForAll: String,
    var OrderAmount: String,
    var OrderNo: String,
    var PaymentURL: String,
    var ReturnCode: String,
    var TrxType: String,
    var Version: String
)
