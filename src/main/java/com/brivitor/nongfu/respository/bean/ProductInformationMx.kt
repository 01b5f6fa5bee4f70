/*
 * Holds one product detail record as an immutable value; data class equality, hashCode and copy
 * cover all constructor properties.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Only fileIds may be null; all other properties are required and non-null.
 */
data class ProductInformationMx(
    val createBy: String,
    val createDate: String,
    val createName: String,
    val fileIds: String?,
    val fileMxIds: String,
    val id: String,
    val modelList: String,
    val productDescriptions: String,
    val productId: String,
    val productNo: String,
    val brandName: String,
    val remarks: String,
    val sku: String,
    val sort: String,
    val spu: String,
    val status: Int,
    val updateBy: String,
    val updateDate: String,
    val uuid: String,
    val version: Int,
    val videoIds: String
)
