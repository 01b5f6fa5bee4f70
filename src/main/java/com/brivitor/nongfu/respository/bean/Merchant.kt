/*
 * Holds two mutable, non-nullable merchant strings in a data class, compared by value.
 */
package com.brivitor.nongfu.respository.bean

data class Merchant(
    var ECMerchantType: String,
    var MerchantID: String
)
