/*
 * Mutable data class that groups a location's text codes and names with nested building,
 * neighborhood and street number values.
 */
package com.brivitor.nongfu.respository.bean

data class AddressComponent(
    var adcode: String,
    var building: Building,
    var city: String,
    var citycode: String,
    var country: String,
    var district: String,
    var neighborhood: Neighborhood,
    var province: String,
    var streetNumber: StreetNumber,
    var towncode: String,
    var township: String
)
