/*
 * Holds a street address as five mutable, non-null strings.
 */
package com.brivitor.nongfu.respository.bean

data class StreetNumber(
    var direction: String,
    var distance: String,
    var location: String,
    var number: String,
    var street: String
)
