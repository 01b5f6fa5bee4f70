package com.brivitor.nongfu.respository.api

/**
 * Data class of four optional strings, each null unless given.
 */
data class DetailParams(var id:String?=null,
        var address:String?=null,
        var addressMx:String?=null,
        var destination:String?=null)
