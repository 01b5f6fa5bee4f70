/*
 * Holds one work variety record with the same fields as WorkTypeBean, plus a mutable isCheck flag.
 */
package com.brivitor.nongfu.respository.bean

/**
 * isCheck is a constructor var, so it counts in equals and hashCode, and flipping it changes the
 * hash of an instance kept in a hash set or map.
 */
data class WorkVarietyBean(
    val content: String,
    val createBy: String,
    val createDate: String,
    val createName: String,
    val id: String,
    val name: String,
    val parentId: String,
    val remarks: String,
    var isCheck: Boolean,
    val sort: String,
    val status: Int,
    val type: String,
    val updateBy: String,
    val updateDate: String,
    val uuid: String,
    val version: Int
)
