/*
 * Mutable data class holding one file record, with names and paths for the original, compressed
 * and converted copies.
 */
package com.brivitor.nongfu.respository.bean

/**
 * All 22 properties are non-null without defaults, so every value must be supplied; size stays a
 * String.
 */
data class UploadMachineryBean(var createBy:Int,var createDate:String,var createName:String
                           ,var fileCompName:String,var fileCompPath:String,var fileConvertName:String
                           ,var fileConvertPath:String,var fileDesc:String,var fileName:String
                           ,var filePath:String,var fileSuffix:String,var fileType:String,var id:String
                           ,var remarks:String,var size:String,var sort:String,var status:String
                           ,var trueName:String,var updateBy:Int,var updateDate:String,var uuid:String
                           ,var version:Int)
