/*
 * Wraps a single Boolean flag; as a data class, equality compares it.
 */
package com.brivitor.nongfu.respository.bean

data class AddCartBean(
    val flag: Boolean
)
