/*
 * Mutable data class whose seven fields, even distance and location, are Strings.
 */
package com.brivitor.nongfu.respository.bean

data class Aoi(
    var adcode: String,
    var area: String,
    var distance: String,
    var id: String,
    var location: String,
    var name: String,
    var type: String
)
