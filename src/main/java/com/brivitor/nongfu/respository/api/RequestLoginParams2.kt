package com.brivitor.nongfu.respository.api

//请求参数
class RequestLoginParams2(
    var jobNumber: String,
    var password: String,
    var code: String? = null,
    var uuid: String? = ""
)
