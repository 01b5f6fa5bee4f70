package com.galvimex.core.netwok.result

class PageListData<T>(
    val records: ArrayList<T>,
    val total: Int,
    val size: Int,
    val current: Int,
    val pages: Int
)
