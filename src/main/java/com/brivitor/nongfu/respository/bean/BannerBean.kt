/*
 * Holds one banner picture record as a data class.
 */
package com.brivitor.nongfu.respository.bean

/**
 * picUrl is the only nullable field, and the Any-typed fields accept any non-null value.
 */
data class BannerBean(
    var bannerId: String,
    var createBy: Any,
    var createDate: String,
    var id: String,
    var picId: String,
    var picName: String,
    var picPath: String,
    var picUrl: String?,
    var remarks: Any,
    var sort: Any,
    var status: Int,
    var updateBy: Any,
    var updateDate: Any,
    var uuid: String,
    var version: Int
)
