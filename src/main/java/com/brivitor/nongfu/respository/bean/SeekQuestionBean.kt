/*
 * Models one question record as a data class: its title, text, media, type, evaluation, expert and
 * user fields, plus lists of QuestionMx and NoticationExpertBean entries.
 */
package com.brivitor.nongfu.respository.bean

import java.util.ArrayList

/**
 * Only evaluateNum, expertId, questionImgs and isCollect are nullable and default to null; every
 * other parameter must be passed a non-null value.
 */
data class SeekQuestionBean(
    val address: String,
    val createBy: String,
    val createDate: String,
    val createName: String,
    val evaluate: String,
    val evaluateContent: String,
    val evaluateNum: Float? = null,
    val expertId: Long? = null,
    val expertName: String,
    val id: String,
    val questionContents: String,
    val questionImgs: String? = null,
    val questionMx: String,
    val questionMxs: ArrayList<QuestionMx>,
    val questionTitle: String,
    val questionType: String,
    val questionVideos: String,
    val remarks: String,
    val sort: String,
    val status: Int,
    val tenantId: String,
    val typeName: String,
    val updateBy: String,
    val updateDate: String,
    val userId: String,
    val uuid: String,
    val platUserInfo: ArrayList<NoticationExpertBean>,
    val version: Int,
    val isCollect: Boolean? = null,
)
