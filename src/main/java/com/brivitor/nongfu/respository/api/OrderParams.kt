package com.brivitor.nongfu.respository.api

//订单中心请求参数
data class OrderParams(
    //状态筛选
    var status: Int? = null
)
