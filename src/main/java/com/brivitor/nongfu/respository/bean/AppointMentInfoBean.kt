/*
 * Holds one record as twelve mutable properties, all of non-null types; equality, hashCode and
 * copy use every one of them.
 */
package com.brivitor.nongfu.respository.bean

data class AppointMentInfoBean(
    var createBy: String,
    var createDate: String,
    var createName: String,
    var description: String,
    var id: String,
    var remarks: String,
    var sort: String,
    var status: Int,
    var updateBy: String,
    var updateDate: String,
    var uuid: String,
    var version: Int
)
