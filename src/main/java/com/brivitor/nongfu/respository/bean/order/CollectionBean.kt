/*
 * Carries one record with a shop number, a status and creation and update audit fields.
 */
package com.brivitor.nongfu.respository.bean.order

/**
 * Every property is a non-null var, so callers can change fields after construction.
 */
data class CollectionBean(
    var createBy: String,
    var createDate: String,
    var createName: String,
    var id: String,
    var remarks: String,
    var shopNo: Int,
    var sort: String,
    var status: Int,
    var updateBy: String,
    var updateDate: String,
    var userId: Long,
    var uuid: String,
    var version: Int
)
