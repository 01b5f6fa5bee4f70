/*
 * Holds one record's text, counters and audit fields as a mutable data class; every type is
 * non-null, so each value must be given.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Reassigning any var changes equals and hashCode, so mutating an instance stored in a hash set or
 * as a map key strands it.
 */
data class MainSeekBean(
    var articleSign: Int,
    var classfiy: String,
    var classfiyName: String,
    var collectionTimes: Int,
    var contents: String,
    var createBy: String,
    var createDate: String,
    var createName: String,
    var downInfo: String,
    var enclosures: String,
    var files: String,
    var id: String,
    var introduction: String,
    var isAudit: Int,
    var isCollect: String,
    var orderName: String,
    var orderType: String,
    var readingTimes: Int,
    var remarks: String,
    var roleId: String,
    var sharingTimes: Int,
    var sort: String,
    var source: String,
    var sourceName: String,
    var status: Int,
    var subFiles: String,
    var title: String,
    var upInfo: String,
    var updateBy: String,
    var updateDate: String,
    var userId: String,
    var uuid: String,
    var version: Int
)
