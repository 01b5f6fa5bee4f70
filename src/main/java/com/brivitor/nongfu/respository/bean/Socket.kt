/*
 * Mutable data class holding an account record with password, status, version and audit fields.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Fields typed Any accept any value, so readers must cast them.
 */
data class Socket(
    var account: String,
    var createBy: Any,
    var createDate: String,
    var gid: String,
    var id: String,
    var password: String,
    var remarks: Any,
    var sort: Any,
    var status: Int,
    var updateBy: Any,
    var updateDate: Any,
    var uuid: String,
    var version: Int
)
