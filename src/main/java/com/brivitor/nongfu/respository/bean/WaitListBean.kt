/*
 * Read-only record of one list entry, with creator, dates, approver, process, state, type and a
 * nested DataBean2.
 */
package com.brivitor.nongfu.respository.bean

/**
 * flow_id alone is nullable, defaulting to null.
 */
data class WaitListBean(
    val createDate: String,
    val createName: String,
    val data: DataBean2,
    val deptName: String,
    val createDept: String,
    val flow_id: String? = null,
    val form_id: String,
    val id: String,
    val ids: String,
    val lastDate: String,
    val lastName: String,
    val nowApprovalName: String,
    val processName: String,
    val state: String,
    val type: String
)
