/*
 * Immutable record of one machinery status entry, with display color and icon strings.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Only status is nullable and defaults to null, so it may be omitted; all other fields are
 * required.
 */
data class MachineryStatusBean(
    val backendgroup: String,
    val color: String,
    val content: String,
    val createBy: String,
    val createDate: String,
    val createName: String,
    val icon: String,
    val id: String,
    val name: String,
    val remarks: String,
    val sort: String,
    val status : String? = null,
    val updateBy: String,
    val updateDate: String,
    val uuid: String,
    val version: Int
)
