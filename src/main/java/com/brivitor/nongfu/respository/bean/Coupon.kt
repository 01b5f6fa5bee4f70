/*
 * Holds one coupon record as a plain mutable data class with no logic of its own, so other code
 * reads and writes its properties directly.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Equality, hashCode, toString and copy are generated over every constructor property, and all
 * properties are non-null with no defaults, so each must be supplied; fields typed Any need a type
 * check or cast before use.
 */
data class Coupon(
        var amount: Double,
        var chooseStatus: Any,
        var classfyName: Any,
        var content: Any,
        var couponId: Any,
        var couponList: Any,
        var couponName: String,
        var createBy: Any,
        var createDate: Any,
        var createName: Any,
        var endTime: String,
        var fileIds: String,
        var flag: Int,
        var grantLocation: String,
        var grantType: String,
        var id: String,
        var listMap: Any,
        var realPrice: Double,
        var receiveStatus: Boolean,
        var remarks: Any,
        var shopNames: String,
        var shopNo: Any,
        var shopNos: Any,
        var shopType: Any,
        var shopTypes: Any,
        var sort: Any,
        var startTime: String,
        var status: Int,
        var timeFlag: Any,
        var totalPrice: Double,
        var type: String,
        var updateBy: Any,
        var updateDate: Any,
        var useAmount: Double,
        var userId: Any,
        var uuid: Any,
        var version: Int
)
