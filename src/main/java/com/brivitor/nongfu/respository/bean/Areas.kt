/*
 * Immutable area record holding id, location and name as required non-null strings.
 */
package com.brivitor.nongfu.respository.bean

data class Areas(
    val id: String,
    val location: String,
    val name: String
)
