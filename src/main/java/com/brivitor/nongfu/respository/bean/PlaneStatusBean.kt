/*
 * Immutable record of a named status entry, with a parent link, audit fields and a version number;
 * changes go through copy().
 */
package com.brivitor.nongfu.respository.bean

/**
 * sort is held as a String, so comparing two values compares text, not numbers.
 */
data class PlaneStatusBean(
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
