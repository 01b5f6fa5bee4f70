/*
 * Wraps a required, non-null childOrderNo string, so data-class equality compares only that value.
 */
package com.brivitor.nongfu.respository.api

data class ShopOrderMxParams (
    var childOrderNo :String
)
