package com.brivitor.nongfu.respository.api

/**
 * 收货地址列表参数
 */
data class AddressListParams(var type: String)
