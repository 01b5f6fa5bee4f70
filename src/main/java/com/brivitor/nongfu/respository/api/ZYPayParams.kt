/*
 * Holds order payment request fields; only UnionPayLinkType defaults to null, the rest to fixed
 * strings.
 */
package com.brivitor.nongfu.respository.api

data class ZYPayParams(
    var outTradeNo: String? = "",   //订单编号
    var orderType: String? = "4",    //订单类型
    var orderFlag: String? = "0",
    var paymentType: String? = "A",    //支付类型
    var paymentLinkType: String? = "2",  //支付方式
    var UnionPayLinkType: String? = null   //银联二维码类型
)
