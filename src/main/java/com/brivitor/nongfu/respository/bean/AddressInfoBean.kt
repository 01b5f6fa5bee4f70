/*
 * Pairs an AddressComponent and formatted address with four untyped Any fields.
 */
package com.brivitor.nongfu.respository.bean

class AddressInfoBean(
    var addressComponent: AddressComponent,
    var aois: Any,
    var formatted_address: String,
    var pois: Any,
    var roadinters: Any,
    var roads: Any
)
