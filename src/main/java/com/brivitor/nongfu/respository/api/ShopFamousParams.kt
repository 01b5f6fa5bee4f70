/*
 * Only queryCount must be given; type is nullable and defaults to the string "1".
 */
package com.brivitor.nongfu.respository.api

data class ShopFamousParams (
    var queryCount: String,
    var type :String? = "1",
)
