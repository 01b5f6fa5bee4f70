/*
 * Wraps one nullable, mutable user id as a parameter object.
 */
package com.brivitor.nongfu.respository.api

/**
 * Not a data class, so instances compare by reference only.
 */
class IconNumParams(
    var userid: String?
)
