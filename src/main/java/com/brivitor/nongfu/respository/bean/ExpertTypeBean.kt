/*
 * Holds one expert type record as a data class with mutable fields.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Only isCheck has a default, false, and it is the only nullable field.
 */
data class ExpertTypeBean(
    var createBy: String,
    var createDate: String,
    var createName: String,
    var id: String,
    var name: String,
    var pid: Int,
    var remarks: String,
    var isCheck:Boolean? = false,
    var sort: String,
    var status: Int,
    var updateBy: String,
    var updateDate: String,
    var uuid: String,
    var version: Int
)
