/*
 * Wraps one required, non-null shopNo string that has no default.
 */
package com.brivitor.nongfu.respository.api

data class ShopNoParams(
    var shopNo: String,
)
