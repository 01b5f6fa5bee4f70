/*
 * Holds one flat record of text values plus a single Float, with no behaviour beyond what a Kotlin
 * data class generates.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Every property is a non-null var with no default, so all must be passed to the constructor.
 * Generated equals, hashCode, copy and toString use every one of them. Only usePercentage is a
 * Float.
 */
data class ShopPurChaseBean(
    var amount: String,
    var signName: String,
    var classfyName: String,
    var merchantsId: String,
    var seckillRealPrice: String,
    var amounts: String,
    var modelName: String,
    var createBy: String,
    var createDate: String,
    var createName: String,
    var endTime: String,
    var nowDate: String,
    var fileIds: String,
    var groupDescription: String,
    var groupRealPrice: String,
    var groupShoppingName: String,
    var shoppingName: String,
    var id: String,
    var mxList: String,
    var noticeFlag: String,
    var nowTime: String,
    var realPrice: String,
    var remarks: String,
    var shopId: String,
    var sort: String,
    var startTime: String,
    var status: String,
    var surplusAmount: String,
    var updateBy: String,
    var updateDate: String,
    var useAmount: String,
    var usePercentage: Float,
    var uuid: String,
    var version: String,
)
