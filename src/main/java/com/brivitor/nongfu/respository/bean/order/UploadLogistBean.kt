/*
 * Holds one record of shipment details, such as carrier, tracking number, vehicle and driver
 * phone, along with creation and update fields, as a mutable data class with no behaviour of its
 * own.
 */
package com.brivitor.nongfu.respository.bean.order

/**
 * Every property is non-null and has no default, so callers must pass all 23 when constructing it;
 * only status and version are Int, and the rest are String.
 */
data class UploadLogistBean(

    var ajusterId: String,

    var carNumber: String,

    var contactNumber: String,

    var createBy: String,

    var createDate: String,

    var createName: String,

    var driverPhone: String,

    var flag: String,

    var id: String,

    var logisticsCompany: String,

    var logisticsCredentials: String,

    var logisticsNumber: String,

    var notes: String,

    var remarks: String,

    var shopNo: String,

    var sort: String,

    var status: Int,

    var time: String,

    var updateBy: String,

    var updateDate: String,

    var userId: String,

    var uuid: String,

    var version: Int
)
