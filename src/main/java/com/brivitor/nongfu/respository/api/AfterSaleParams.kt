/*
 * Data class of three optional order and product strings, each defaulting to null.
 */
package com.brivitor.nongfu.respository.api

data class AfterSaleParams(
    var shoppingOrderNo: String? = null,
    var shoppingProductNo: String? = null,
    var unit: String? = null
)
