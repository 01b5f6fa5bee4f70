/*
 * Holds one record with content, a parent id, sort key, status and audit fields; every property is
 * read-only except isCheck.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Because isCheck is a constructor var, changing it alters equals and hashCode.
 */
data class EarnestWayBean(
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
    var isCheck: Boolean,
    val updateBy: String,
    val updateDate: String,
    val uuid: String,
    val version: Int
)
