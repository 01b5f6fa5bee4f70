/*
 * Holds one region record with its codes, name, center and outline text.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Every field is a non-nullable val, so changing a value means building a new instance, for
 * example with copy().
 */
data class CityBean(
    val adcode: String,
    val center: String,
    val citycode: String,
    val createBy: Int,
    val createDate: String,
    val id: Long,
    val level: String,
    val name: String,
    val pid: Long,
    val polyline: String,
    val remarks: String,
    val sort: Int,
    val status: Int,
    val updateBy: Int,
    val updateDate: String,
    val uuid: String,
    val version: Int
)
