/*
 * Immutable record of one machinery brand entry; every field is non-null, and status and version
 * are integers while sort and the dates stay strings.
 */
package com.brivitor.nongfu.respository.bean

data class MachineryBrandBean(
    val content: String,
    val createBy: String,
    val createDate: String,
    val createName: String,
    val id: String,
    val name: String,
    val parentId: String,
    val remarks: String,
    val sort: String,
    val status: Int,
    val type: String,
    val updateBy: String,
    val updateDate: String,
    val uuid: String,
    val version: Int
)
