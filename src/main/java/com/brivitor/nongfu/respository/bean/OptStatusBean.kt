/*
 * Pairs an icon and colour with a nullable type that defaults to 0.
 */
package com.brivitor.nongfu.respository.bean

data class OptStatusBean(
    val icon: Int,
    val color:Int,
    val type:Int? = 0
)
