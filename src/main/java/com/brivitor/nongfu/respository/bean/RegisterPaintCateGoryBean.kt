/*
 * Data holder for one category record; every property but version is nullable with a default, so
 * only version must be given.
 */
package com.brivitor.nongfu.respository.bean

data class RegisterPaintCateGoryBean (
    val backImg: String? = null,
    val createBy: String? = null,
    val createDate: String? = null,
    val createName: String? = null,
    val id: String? = null,
    val name: String? = null,
    val pid: Long? = null,
    var isCheck: Boolean? = false,
    val remarks: String? = null,
    val sort: String? = null,
    val status: Int? = null,
    val updateBy: String? = null,
    val updateDate: String? = null,
    val uuid: String? = null,
    val version: Int,
)
