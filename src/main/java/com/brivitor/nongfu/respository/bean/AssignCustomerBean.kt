/*
 * Mutable account record; every field is a var and none is nullable.
 */
package com.brivitor.nongfu.respository.bean

data class AssignCustomerBean(
    var account: String,
    var userName: String,
    var icon: String,
    var createBy: Any,
    var createDate: String,
    var gid: String,
    var id: String,
    var password: String,
    var remarks: Any,
    var sort: Any,
    var status: Int,
    var updateBy: Any,
    var updateDate: Any,
    var uuid: String,
    var version: Int
)
