/*
 * Mutable record describing one role, with audit, status and version fields.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Only isRegister has a default (false) and accepts null, so every other field must be given on
 * construction.
 */
data class Role(
    var backendGroup: String,
    var checkIcon: String,
    var createBy: String,
    var createDate: String,
    var icon: String,
    var id: String,
    var identification: String,
    var pid: String,
    var remarks: String,
    var roleName: String,
    var sort: String,
    var status: Int,
    var updateBy: String,
    var updateDate: String,
    var uuid: String,
    var isRegister: Boolean? = false,
    var version: Int
)
