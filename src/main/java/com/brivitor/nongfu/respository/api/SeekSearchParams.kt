package com.brivitor.nongfu.respository.api

/**
 * @desc: 问答搜索请求参数
 */
class SeekSearchParams(var questionTitle: String? = null, var isAudit: String? = "1")
