/*
 * Holds one member's profile, login and account fields as a single mutable value, with equals,
 * hashCode, copy and toString generated from all of them.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Every field is a non-null String except updateBy, which is an Int. None has a default, so every
 * one of the 37 arguments must be supplied.
 */
data class CooperativeParams( var addressDetail: String, var age: String, var areaCode: String, var authState: String, var cicleBackimg: String, var cityCode: String, var count: String, var createBy: String, var createDate: String, var firstLogin: String, var goodAtField: String, var headImg: String, var id: String, var idCard: String, var integExchangeGoods: String, var lastLoginTime: String, var level: String, var memberDesc: String, var memberName: String, var mobile: String, var nickName: String, var password: String, var provinceCode: String, var radioOrderType: String, var registerDate: String, var remarks: String, var roleId: String, var salt: String, var sex: String, var sort: String, var source: String, var status: String, var trueName: String, var updateBy: Int, var updateDate: String, var uuid: String, var version: String)
