/*
 * Holds two lists, name and type, whose elements are untyped.
 */
package com.brivitor.nongfu.respository.bean

data class Building(
    var name: List<Any>,
    var type: List<Any>
)
