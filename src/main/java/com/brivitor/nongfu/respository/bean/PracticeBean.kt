/*
 * Mutable record of a titled content entry with audit fields; every property is a var, so it can
 * change in place.
 */
package com.brivitor.nongfu.respository.bean

/**
 * sort is a String, so comparing values compares text.
 */
data class PracticeBean(
    var content: String,
    var createBy: String,
    var createDate: String,
    var createName: String,
    var id: String,
    var remarks: String,
    var sort: String,
    var status: Int,
    var title: String,
    var updateBy: String,
    var updateDate: String,
    var uuid: String,
    var version: Int
)
