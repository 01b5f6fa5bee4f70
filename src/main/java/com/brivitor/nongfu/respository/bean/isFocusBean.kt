/*
 * Immutable value of an isFocus Boolean plus thirteen non-null Strings such as userId and
 * expertId; none has a default.
 */
package com.brivitor.nongfu.respository.bean

data class isFocusBean(
    val createBy: String,
    val createDate: String,
    val createName: String,
    val expertId: String,
    val id: String,
    val isFocus: Boolean,
    val remarks: String,
    val sort: String,
    val status: String,
    val updateBy: String,
    val updateDate: String,
    val userId: String,
    val uuid: String,
    val version: String
)
