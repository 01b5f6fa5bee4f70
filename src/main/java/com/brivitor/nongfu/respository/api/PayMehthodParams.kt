package com.brivitor.nongfu.respository.api

//请求支付方式参数
data class PayMehthodParams(
    var paySource: String? = "APP",

    // 农产品
    var productFlag: String? = null,
    // 农技服务
    var technologyFlag: String? = null,
    // 农机作业
    var machineryFlag: String? = null,
    // 订单中心
    var orderFlag: String? = null,
    // 金融服务
    var financeFlag: String? = null,
    // 服务农资门店
    var storeFlag: String? = null,
    // 独立
    var independentFlag: String? = null
)
