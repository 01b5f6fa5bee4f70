/*
 * Pairs two roads, each by id and name, with direction, distance and location strings.
 */
package com.brivitor.nongfu.respository.bean

data class Roadinter(
    var direction: String,
    var distance: String,
    var first_id: String,
    var first_name: String,
    var location: String,
    var second_id: String,
    var second_name: String
)
