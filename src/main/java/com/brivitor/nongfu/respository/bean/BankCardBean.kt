/*
 * Bank card entry with a nullable name and a mutable check flag, both defaulted.
 */
package com.brivitor.nongfu.respository.bean

data class BankCardBean(
    val name: String? = "",
    var isCheck :Boolean = false,
)
