package com.brivitor.nongfu.respository.api

/**
 * Text fields default to an empty string rather than null; flag starts as "7".
 */
data class AddAfterSaleParams(
    var afterType: String? = "",//售后类别
    var credentials: String? = "",//售后凭证
    var flag: String? = "7",
    var orderId: String? = "",//订单编号
    var orderNo: String? = "",//订单号
    var reasonPrice: String? = "",//原因价格
    var reasonType: String? = "",//原因类型
    var refundInstructions: String? = "",//退还说明
    var reasonRefund: String? = "",//退货原因
    var shoppingProductNo: String? = ""//商品编号
)
