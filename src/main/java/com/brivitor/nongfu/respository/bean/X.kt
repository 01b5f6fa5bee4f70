/*
 * Read-only record with value equality and copy generated over all its constructor fields.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Only amount and deptId accept null; price, minPrice and maxPrice are strings, so numeric
 * comparison needs parsing.
 */
data class X(
    val amount: Int?,
    val createBy: String,
    val createDate: String,
    val createName: String,
    val deptId: String?,
    val deptName: String,
    val flag: String,
    val full_container_flag: String,
    val id: String,
    val maxPrice: String,
    val minPrice: String,
    val modelId: String,
    val depotId: String,
    val modelName: String,
    val mxList: String,
    val price: String,
    val productNo: String,
    val remarks: String,
    val shopNo: String,
    val sort: String,
    val specificationsName: String,
    val status: Int,
    val unit: String,
    val updateBy: String,
    val updateDate: String,
    val uuid: String,
    val version: Int
)
