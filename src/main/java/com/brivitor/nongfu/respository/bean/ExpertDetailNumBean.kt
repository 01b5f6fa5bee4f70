/*
 * Holds one expert's counts of followers, praisies and questions, plus praisiesRatio, isFocus and
 * audit fields, all read-only.
 */
package com.brivitor.nongfu.respository.bean

/**
 * As a data class, instances with equal fields compare equal; expertId is a Long while id is a
 * String.
 */
data class ExpertDetailNumBean(
    val createBy: String,
    val createDate: String,
    val createName: String,
    val expertId: Long,
    val followers: Int,
    val id: String,
    val isFocus: Boolean,
    val praisies: Int,
    val praisiesRatio: Int,
    val questions: Int,
    val remarks: String,
    val sort: String,
    val status: Int,
    val tenantId: String,
    val updateBy: String,
    val updateDate: String,
    val uuid: String,
    val version: Int
)
