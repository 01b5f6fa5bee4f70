/*
 * Holds one shop activity time record as a plain mutable value holder, with no behaviour beyond
 * what a Kotlin data class generates.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Every property is required and non-null with no default, so each must be given on construction.
 * All are Strings except status, which is an Int, and equals, hashCode and copy cover every
 * property.
 */
data class ShopActivityTimeBean(
    var amount: String,
    var createBy: String,
    var createDate: String,
    var createName: String,
    var discount: String,
    var endTime: String,
    var fileIds: String,
    var flag: String,
    var groupDescription: String,
    var id: String,
    var mxList: String,
    var noticeFlag: String,
    var nowTime: String,
    var price: String,
    var realPrice: String,
    var remarks: String,
    var seckillRealPrice: String,
    var seckillShoppingName: String,
    var shopId: String,
    var sort: String,
    var startTime: String,
    var status: Int,
    var surplusAmount: String,
    var updateBy: String,
    var updateDate: String,
    var useAmount: String,
    var usePercentage: String,
    var uuid: String,
    var version: String
)
