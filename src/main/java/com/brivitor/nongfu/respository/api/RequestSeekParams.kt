package com.brivitor.nongfu.respository.api

/**
 * @desc: 问答请求参数
 */
class RequestSeekParams(var isAudit: String? = "1")
