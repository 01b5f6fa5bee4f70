/*
 * Pairs a list with a unit; toString returns only the unit.
 */
package com.brivitor.nongfu.respository.bean

data class MapBean(
    val list: ArrayList<X>,
    val unit: String
){
    override fun toString(): String {
        return unit
    }
}
