package com.brivitor.nongfu.respository.bean.order

/**
 * 配送方式
 */
data class Send(
    val createDate: String,
    val createName: String,
    val flag: Double,
    val id: String,
    val remarks: String,
    val sendTypeName: String,
    val status: Double,
    val updateDate: String,
    val uuid: String,
    val version: Double
)
