/*
 * Immutable holder of four required Ints: assess, door, end, order.
 */
package com.brivitor.nongfu.respository.bean

data class shangmenBean(
    val assess: Int,
    val door: Int,
    val end: Int,
    val order: Int
)
