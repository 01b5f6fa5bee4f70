/*
 * Holds one menu record as a data class; all twenty-eight properties are mutable and non-nullable,
 * and equals, hashCode and copy cover each of them.
 */
package com.brivitor.nongfu.respository.bean

/**
 * children is a list of strings rather than nested Menu values, and parentId is a Long while id is
 * a String.
 */
data class Menu(
    var children: List<String>,
    var component: String,
    var createBy: String,
    var createDate: String,
    var id: String,
    var isskip: String,
    var istarget: Int,
    var menuAction: String,
    var menuCode: String,
    var menuIcon: String,
    var menuLevel: Int,
    var menuName: String,
    var menuParentCode: String,
    var menuPermission: String,
    var menuType: String,
    var modId: String,
    var name: String,
    var parentId: Long,
    var parentMenuName: String,
    var remarks: String,
    var sort: Int,
    var status: Int,
    var updateBy: String,
    var updateDate: String,
    var url: String,
    var urlName: String,
    var uuid: String,
    var version: Int
)
