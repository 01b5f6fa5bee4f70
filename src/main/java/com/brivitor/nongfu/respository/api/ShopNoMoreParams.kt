/*
 * Wraps a required, non-null list of strings, which may still be empty.
 */
package com.brivitor.nongfu.respository.api

data class ShopNoMoreParams(
    var shopNo: List<String>,
)
