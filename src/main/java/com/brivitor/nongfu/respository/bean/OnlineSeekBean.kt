/*
 * Holds one question record (asker, expert, media, evaluation and timing) as read-only values with
 * no logic of its own.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Every field is non-null, so all must be supplied. Dates, times and counts stay strings, and the
 * generated equals and copy cover every property.
 */
data class OnlineSeekBean(
    val address: String,
    val createBy: String,
    val createDate: String,
    val createName: String,
    val endTime: String,
    val evaluate: String,
    val evaluateContent: String,
    val evaluateNum: String,
    val expertId: Long,
    val id: Long,
    val questionContents: String,
    val questionImgs: String,
    val questionMx: String,
    val questionTitle: String,
    val questionType: String,
    val questionVideos: String,
    val remarks: String,
    val sort: String,
    val startTime: String,
    val status: Int,
    val updateBy: String,
    val updateDate: String,
    val userId: String,
    val uuid: String,
    val version: Int
)
