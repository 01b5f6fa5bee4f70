/*
 * Plain mutable holder for recipient, phone, region, flag, location and address fields, all
 * required non-null strings.
 */
package com.brivitor.nongfu.respository.api

class AddressParams(
    var recieveName: String,
    var telphone: String,
    var provice: String,
    var city: String,
    var distinctName: String,
    var town: String,
    var flag: String,
    var location: String,
    var address: String
)
