/*
 * Holds one menu entry's name, page, picture path, type, sort order, status, URL and audit fields
 * as a mutable data class.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Fields typed Any are non-nullable, so each constructor argument must be a non-null value.
 */
data class MainModularBean(
    var createBy: Any,
    var createDate: String,
    var id: String,
    var menuName: String,
    var menuPage: String,
    var menuPicPath: String,
    var menuType: String,
    var remarks: Any,
    var sort: Int,
    var status: Int,
    var updateBy: Any,
    var updateDate: Any,
    var url: String,
    var uuid: String,
    var version: Int
)
