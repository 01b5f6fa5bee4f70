/*
 * Immutable record of a notice made only of String fields, covering content, type, status,
 * creator, updater, dates and user references; as a data class, two instances are equal when every
 * field matches.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Each parameter is required and non-null, so a caller must supply every field, and even sort and
 * version are typed as String.
 */
data class NoticeBean(val condition: String,
                      val createBy: String,
                      val createDate: String,
                      val id: String,
                      val informContent: String,
                      val informInscribe: String,
                      val informName: String,
                      val informPush: String,
                      val informType: String,
                      val remarks: String,
                      val sort: String,
                      val status: String,
                      val trueName: String,
                      val type: String,
                      val typeId: String,
                      val typeName: String,
                      val updateBy: String,
                      val updateDate: String,
                      val user: String,
                      val userId: String,
                      val userIds: String,
                      val uuid: String,
                      val version: String)
