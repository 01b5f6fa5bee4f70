/*
 * Holds contact and address details; only paperFlag is optional, defaulting to 0 but also
 * accepting null.
 */
package com.brivitor.nongfu.respository.api

class AppointmentParams(
    var contactName: String,
    var telphone: String,
    var testAddress: String,
    var mechanismId: String,
    var paperFlag: Int? = 0,
    var address: String, // 详细地址
    var chargingStandard: String
)
