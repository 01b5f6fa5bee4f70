/*
 * Holds one shop seckill record as a flat set of properties, all typed as String, including
 * prices, amounts, times and flags, so callers must parse any numeric or date value themselves.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Every constructor parameter is non-null with no default, so all must be supplied; the generated
 * equals, hashCode and copy cover every property.
 */
data class ShopSeckillBean(
    var amount: String,
    var modelName: String,
    var classfyName: String,
    var merchantsId: String,
    var amounts: String,
    var signName: String,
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
    var nowDate: String,
    var price: String,
    var realPrice: String,
    var remarks: String,
    var seckillRealPrice: String,
    var groupRealPrice: String,
    var seckillShoppingName: String,
    var shoppingName: String,
    var shopId: String,
    var sort: String,
    var startTime: String,
    var status: String,
    var surplusAmount: String,
    var updateBy: String,
    var updateDate: String,
    var useAmount: String,
    var usePercentage: String,
    var uuid: String,
    var version: String
)
