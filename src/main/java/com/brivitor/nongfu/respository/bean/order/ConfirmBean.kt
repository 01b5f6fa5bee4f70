/*
 * Pairs an order number with its payment method; both default to null.
 */
package com.brivitor.nongfu.respository.bean.order

data class ConfirmBean(
    var orderNo: String? = null,//订单编号
    var payMent: String? = null//订单付款方式
)
