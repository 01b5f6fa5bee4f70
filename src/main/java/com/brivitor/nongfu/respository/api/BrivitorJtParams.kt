/*
 * Request defaults: a fixed type string and isFree set to "1".
 */
package com.brivitor.nongfu.respository.api

data class BrivitorJtParams(
        val type:String?="13795169925595136",
        val isFree:String?="1"
)
