package com.brivitor.nongfu.respository.api

/**
 * @desc: 支付参数
 */
data class SXPayParams(var orderNo: String? = "",
                       var orderType: String? = "4",
                       var orderFlag: String? = "0")
