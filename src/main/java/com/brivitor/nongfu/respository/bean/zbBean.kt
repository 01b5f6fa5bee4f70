/*
 * Holds one flat, read-only record of text, integer and untyped values as a Kotlin data class.
 */
package com.brivitor.nongfu.respository.bean

/**
 * As a data class, equals, hashCode, toString and copy use every constructor property, and none of
 * the properties is declared nullable; fields typed Any have no compile-time shape, so code
 * reading them must check or cast their runtime type first.
 */
data class zbBean(
    val articleSign: Int,
    val classfiy: String,
    val classfiyName: Any,
    val collectionTimes: Int,
    val content: Any,
    val contents: String,
    val createBy: Any,
    val createDate: String,
    val createName: Any,
    val downInfo: Any,
    val enclosures: Any,
    val endTime: Any,
    val files: String,
    val id: String,
    val introduction: String,
    val isAudit: Int,
    val isCollect: Any,
    val isPay: Int,
    val questionId: String,
    val readingTimes: Int,
    val remarks: Any,
    val roleId: Any,
    val searchKey: Any,
    val sharingTimes: Int,
    val sort: Any,
    val source: String,
    val sourceName: Any,
    val startTime: Any,
    val status: Int,
    val subFiles: String,
    val timesType: Any,
    val title: String,
    val trainingFiled: Any,
    val upInfo: Any,
    val updateBy: Any,
    val updateDate: Any,
    val userId: String,
    val uuid: String,
    val variety: Any,
    val varietyName: Any,
    val version: Int
)
