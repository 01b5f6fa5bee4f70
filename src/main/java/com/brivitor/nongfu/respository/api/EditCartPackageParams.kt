package com.brivitor.nongfu.respository.api

/**
 * Data class with three optional ids and a required integer amount.
 */
data class EditCartPackageParams(
    var packageId:String?=null,
    var depotId:String?=null,
    var deptId:String?=null,
    var amount:Int
)
