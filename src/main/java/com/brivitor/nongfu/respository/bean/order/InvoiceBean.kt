/*
 * Holds one invoice's bank, tax, receiver and audit fields as a plain value holder with no logic.
 */
package com.brivitor.nongfu.respository.bean.order

/**
 * All 24 properties are mutable, non-null constructor parameters with no defaults, so each must be
 * supplied; the generated equals, hashCode and copy use all of them.
 */
data class InvoiceBean(
    var createBy: String,
    var createDate: String,
    var createName: String,
    var id: String,
    var openBank: String,
    var openBankAddress: String,
    var openBankCode: String,
    var remarks: String,
    var sort: String,
    var status: Int,
    var taxAddress: String,
    var taxCode: String,
    var taxCompany: String,
    var taxNature: String,
    var taxReceiverAddress: String,
    var taxReceiverEmail: String,
    var taxReceiverTelephone: String,
    var taxTelephone: String,
    var taxType: String,
    var updateBy: String,
    var updateDate: String,
    var userId: Long,
    var uuid: String,
    var version: Int
)
