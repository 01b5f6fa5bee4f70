/*
 * Holds one immutable record pairing an expert id with a user id, plus a Boolean focus flag,
 * status, version and creator and updater fields; as a data class it gets value-based equals,
 * hashCode, toString and copy.
 */
package com.brivitor.nongfu.respository.bean

data class ExpertFollowBean (
    val createBy: String,
    val createDate: String,
    val createName: String,
    val expertId: Long,
    val id: String,
    val isFocus: Boolean,
    val remarks: String,
    val sort: String,
    val status: Int,
    val updateBy: String,
    val updateDate: String,
    val userId: Long,
    val uuid: String,
    val version: Int
)
