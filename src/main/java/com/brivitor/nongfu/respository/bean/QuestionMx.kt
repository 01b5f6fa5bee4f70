/*
 * Holds one question record as an immutable value.
 */
package com.brivitor.nongfu.respository.bean

/**
 * agrProduction, answer and question default to null and may be omitted; every other property is
 * required and non-null.
 */
data class QuestionMx(
    val agrProduction: String? = null,
    val answer: String? = null,
    val createBy: String,
    val createDate: String,
    val createName: String,
    val expertId: String,
    val id: String,
    val question: String? = null,
    val questionId: Long,
    val questionImgs: String,
    val questionVideos: String,
    val remarks: String,
    val sort: String,
    val status: Int,
    val updateBy: String,
    val updateDate: String,
    val uuid: String,
    val version: Int
)
