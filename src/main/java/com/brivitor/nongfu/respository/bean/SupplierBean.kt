/*
 * Carries a supplier brand record whose fields are all nullable and mutable, so a partly filled
 * instance can be built or read.
 */
package com.brivitor.nongfu.respository.bean

/**
 * The numeric flags, sort and version default to 0, while strings default to null.
 */
data class SupplierBean(
    var brandName: String? = null,
    var brandNo: String? = null,
    var brandType: String? = null,
    var createBy: String? = null,
    var createDate: String? = null,
    var createName: String? = null,
    var fileId: String? = null,
    var id: String? = null,
    var recommendFlag: Int? = 0,
    var remarks: String? = null,
    var sort: Int? = 0,
    var status: Int? = 0,
    var updateBy: String? = null,
    var updateDate: String? = null,
    var uuid: String? = null,
    var version: Int? = 0
)
