/*
 * Carries payment request fields; outTradeNo and totalFee stay empty unless the caller sets them.
 */
package com.brivitor.nongfu.respository.api

/**
 * Every field is a nullable var with a default.
 */
data class WxPayParams(
    var appId: String? = "YOUR_WECHAT_APP_ID",   //应用标识
    var bodyName: String? = "示例商城订单", //商品描述
    var orderFlag: String? = "0",
    var orderType: String? = "4", //订单类型
    var outTradeNo: String? = "",//商户订单号
    var tradeType: String? = "APP", //交易类型
    var totalFee: String? = "" //总金额
)
