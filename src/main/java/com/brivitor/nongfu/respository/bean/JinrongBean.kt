/*
 * Wraps a single read-only integer count in a value-compared data class.
 */
package com.brivitor.nongfu.respository.bean

data class JinrongBean(
    val count: Int
)
