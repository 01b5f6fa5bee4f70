/*
 * Mutable data class for one feedback record; platUserId is a Long and status, type and version
 * are Ints, while the rest are Strings.
 */
package com.brivitor.nongfu.respository.bean

data class FeedBackBean(
    var content: String,
    var createBy: String,
    var createDate: String,
    var id: String,
    var platUserId: Long,
    var remarks: String,
    var sort: String,
    var status: Int,
    var type: Int,
    var updateBy: String,
    var updateDate: String,
    var uuid: String,
    var version: Int
)
