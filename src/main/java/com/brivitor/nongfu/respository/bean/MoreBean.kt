/*
 * Pairs a title with a read-only list of MoreItemBean entries, compared by value.
 */
package com.brivitor.nongfu.respository.bean

data class MoreBean(val title: String,
                    val listvaItem: List<MoreItemBean>)
