/*
 * Holds one record as a plain value, with a department object, a list of line items and two price
 * totals; only four fields can change.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Generated equals and hashCode include the var fields, so changing status or a flag alters an
 * instance already used as a hash key.
 */
data class DataBean2(
    val company: String,
    val createBy: String,
    val createDate: String,
    val createName: String,
    val dept: String,
    var entry: String,
    val deptInfo:DeptInfo,
    val id: String,
    val ids: String,
    val mx: Any,
    val openTicketMxList: List<OpenTicketMx>,
    val openTicketTotalPrice: String,
    val openTicketTotalPrice1: String,
    val remarks: Any,
    val sort: Any,
    var status: String,
    var taxFlag: String,
    var taxOnFlag: String,
    val updateBy: Any,
    val updateDate: Any,
    val uuid: String,
    val version: Int
)
