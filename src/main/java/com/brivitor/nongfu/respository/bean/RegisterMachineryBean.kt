/*
 * Plain data holder for one machinery record with audit fields; every property is a read-only,
 * non-null value, so callers must supply all fourteen.
 */
package com.brivitor.nongfu.respository.bean

data class RegisterMachineryBean (
    val content: String,
    val createBy: String,
    val createDate: String,
    val createName: String,
    val id: String,
    val machineryConfigure: String,
    val machineryType: String,
    val remarks: String,
    val sort: String,
    val status: Int,
    val updateBy: String,
    val updateDate: String,
    val uuid: String,
    val version: Int
)
