package com.brivitor.nongfu.respository.api

/**
 * 订单id
 */
data class OrderPayParams(var id: String)
