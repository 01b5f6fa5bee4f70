/*
 * Wraps a single mutable user string in a data class.
 */
package com.brivitor.nongfu.respository.bean

data class VerBean (var user:String
)
