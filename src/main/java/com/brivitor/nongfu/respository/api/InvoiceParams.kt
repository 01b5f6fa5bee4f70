package com.brivitor.nongfu.respository.api

/**
 *@fun 开票接口参数
 */
data class InvoiceParams(
    var taxType: String,
    var taxNature: String,
    var taxCompany: String
)
