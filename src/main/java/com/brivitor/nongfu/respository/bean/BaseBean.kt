package com.brivitor.nongfu.respository.bean

//基础bean

class BaseBean(
    var status: String,
    var code: String,
    var message: String,
    var data: Any,
    var date: String
)
