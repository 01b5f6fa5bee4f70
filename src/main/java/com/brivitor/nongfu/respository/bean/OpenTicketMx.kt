/*
 * Holds one immutable record whose fields are all non-null, with prices and quantity stored as
 * strings beside a nested MxBean.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Four fields are typed Any, so callers must cast them before use.
 */
data class OpenTicketMx(
    val createBy: String,
    val createDate: String,
    val createName: String,
    val id: String,
    val mx: MxBean,
    val num: String,
    val openTicketId: String,
    val openTicketPrice: String,
    val openTicketPrice1: String,
    val price: String,
    val price1: String,
    val receiveGoodId: String,
    val remarks: Any,
    val sort: Any,
    val status: Int,
    val subPurchaseId: String,
    val updateBy: Any,
    val updateDate: Any,
    val uuid: String,
    val version: String
)
