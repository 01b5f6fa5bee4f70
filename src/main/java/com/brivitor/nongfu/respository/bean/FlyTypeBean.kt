/*
 * Holds one record in fourteen mutable, non-null properties, all required by the constructor;
 * dates and sort are kept as plain strings.
 */
package com.brivitor.nongfu.respository.bean

data class FlyTypeBean(
    var content: String,
    var createBy: String,
    var createDate:String,
    var createName:String,
    var id: String,
    var machineryConfigure: String,
    var machineryType: String,
    var remarks:String,
    var sort:String,
    var status:Int,
    var updateBy: String,
    var updateDate: String,
    var uuid: String,
    var version: Int
)
