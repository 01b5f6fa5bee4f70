/*
 * Holds one record as 26 read-only properties, so changed values need copy(); equality and
 * hashCode compare all of them.
 */
package com.brivitor.nongfu.respository.bean

data class AppointmentBean(
    val address: String,
    val chargingStandard: String,
    val contactName: String,
    val createBy: String,
    val createDate: String,
    val createName: String,
    val description: String,
    val evaluate: String,
    val feedback: String,
    val id: String,
    val mechanismId: String,
    val memberNo: String,
    val orderNo: String,
    val paperFlag: Int,
    val remarks: String,
    val payType: String,
    val realPrice: String,
    val serviceDate: String,
    val sort: String,
    val status: Int,
    val telphone: String,
    val testAddress: String,
    val updateBy: String,
    val updateDate: String,
    val uuid: String,
    val version: Int
)
