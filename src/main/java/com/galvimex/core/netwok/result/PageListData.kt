/*
 * One page of server results with counts; a next page exists while current is below pages, such as
 * page 2 of 3.
 */
package com.galvimex.core.netwok.result

class PageListData<T>(
    val records: ArrayList<T>,
    val total: Int,
    val size: Int,
    val current: Int,
    val pages: Int
) {
    /** 是否还有下一页 */
    @get:JvmName("hasNextPage")
    val isNextPage: Boolean get() = current < pages

    fun isNextPage(): Boolean = isNextPage

    fun isEmpty(): Boolean = records.isEmpty()
}
