/*
 * Holds one logistics company's contact, bank, tax and audit fields as a mutable data holder.
 */
package com.brivitor.nongfu.respository.bean.order

/**
 * All properties are non-null with no defaults, so each must be passed; equals and copy use every
 * one.
 */
data class LogisticsInformation(
    var companyBy: Int,
    var companyName: String,
    var conditions: String,
    var contactPerson: String,
    var contactTelphone: String,
    var createBy: String,
    var createDate: String,
    var createName: String,
    var deptName: String,
    var flag: Int,
    var id: String,
    var logisticsAddress: String,
    var logisticsName: String,
    var openBank: String,
    var openBankAccount: String,
    var remarks: String,
    var sort: String,
    var status: Int,
    var taxNo: String,
    var updateBy: String,
    var updateDate: String,
    var uuid: String,
    var version: Int
)
