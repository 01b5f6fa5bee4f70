package com.brivitor.nongfu.respository.api

/**
 * Data class with one nullable integer status that defaults to 2 when omitted.
 */
data class FlyTypeParams(
    //状态
    val status:Int?=2)
