/*
 * Holds one record as mutable String properties, with equals, hashCode and copy generated over all
 * of them.
 */
package com.brivitor.nongfu.respository.bean

/**
 * No property has a default or allows null, so callers must supply every value.
 */
data class TowItemBean(
    var createBy: String,
    var createDate: String,
    var fontColor: String,
    var icon: String,
    var id: String,
    var name: String,
    var remarks: String,
    var roleName: String,
    var roleid: String,
    var roleids: String,
    var sort: String,
    var status: String,
    var trueName: String,
    var typeId: String,
    var typeName: String,
    var updateBy: String,
    var updateDate: String,
    var url: String,
    var num: String,
    var userid: String,
    var userids: String,
    var uuid: String,
    var version: String,
)
