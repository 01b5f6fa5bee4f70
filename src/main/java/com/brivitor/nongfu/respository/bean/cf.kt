/*
 * Pair of optional strings, both defaulting to null so either may be omitted.
 */
package com.brivitor.nongfu.respository.bean

data class cf(
    val yxcf: String? = null,
    val yxcfhl: String? = null
)
