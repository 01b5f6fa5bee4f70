/*
 * Holds one address record, with recipient, phone, region parts and record metadata.
 */
package com.brivitor.nongfu.respository.bean.order

/**
 * Every property is a non-null val, so instances are immutable and equality compares all fields.
 */
data class Address(
    val address: String,
    val city: String,
    val createDate: String,
    val distinctName: String,
    val flag: Double,
    val id: String,
    val location: String,
    val provice: String,
    val recieveName: String,
    val status: Double,
    val telphone: String,
    val town: String,
    val userId: Double,
    val uuid: String,
    val version: Double
)
