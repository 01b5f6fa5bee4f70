/*
 * Pairs a read-only time string with a mutable, nullable check flag.
 */
package com.brivitor.nongfu.respository.bean

data class TimeBean(val time: String, var isCheck: Boolean?)
