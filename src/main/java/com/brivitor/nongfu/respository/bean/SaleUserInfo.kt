/*
 * Holds one user's account record, with profile, department, role, login and menu data, in a
 * single mutable data class. Equality, hashing, copy and toString all take in every constructor
 * property, including the nested menu list.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Only headImg, id, roleId and trueName accept null, and roleId alone has a default, so callers
 * must pass every other argument when constructing it.
 */
data class SaleUserInfo(
    var address: String,
    var brithday: String,
    var createBy: String,
    var createDate: String,
    var deptId: String,
    var deptName: String,
    var email: String,
    var headImg: String?,
    var id: String?,
    var idCard: String,
    var isBrivitorExpert: String,
    var jobNumber: String,
    var lastLoginTime: String,
    var loginName: String,
    var menuList: List<Menu>,
    var mobile: String,
    var pId: String,
    var password: String,
    var phone: String,
    var pid: String,
    var registerDate: String,
    var remarks: String,
    var roleId: String? = null,
    var roleIds: String,
    var roleName: String,
    var salt: String,
    var sex: Int,
    var sort: Int,
    var status: Int,
    var trueName: String?,
    var updateBy: Int,
    var updateDate: String,
    var userId: String,
    var userType: String,
    var uuid: String,
    var version: String,
    var zipCode: String
)
