/*
 * Holds one record's fields as a plain data class, whose generated equality, hashing and copy use
 * all sixteen properties.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Every property is a mutable var with no default, so each must be passed on construction;
 * createBy, remarks and updateBy are typed Any and take any non-null value.
 */
data class CustomerBean(
    var backendGroup: String,
    var checkIcon: String,
    var createBy: Any,
    var createDate: String,
    var icon: String,
    var id: String,
    var identification: Int,
    var pid: String,
    var remarks: Any,
    var roleName: String,
    var sort: Int,
    var status: Int,
    var updateBy: Any,
    var updateDate: String,
    var uuid: String,
    var version: Int
)
