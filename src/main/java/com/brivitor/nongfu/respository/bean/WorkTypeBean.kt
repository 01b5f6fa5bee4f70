/*
 * Holds one work type record as a fixed value, with every field a non-null String except the Int
 * status and version.
 */
package com.brivitor.nongfu.respository.bean

/**
 * The generated equals and hashCode compare all fifteen properties.
 */
data class WorkTypeBean(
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
