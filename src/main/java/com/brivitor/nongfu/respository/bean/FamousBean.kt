/*
 * Holds one brand record; as a data class, its equality and copy cover every field.
 */
package com.brivitor.nongfu.respository.bean

/**
 * recommendFlag, sort, status and version are typed Any, so callers must cast them.
 */
data class FamousBean(
    var brandName: String,
    var brandNo: String,
    var brandType: String,
    var createBy: String,
    var createDate: String,
    var createName: String,
    var fileId: String,
    var id: String,
    var queryCount: String,
    var recommendFlag: Any,
    var remarks: String,
    var shopList: String,
    var sort: Any,
    var status: Any,
    var updateBy: String,
    var updateDate: String,
    var uuid: String,
    var version: Any
)
