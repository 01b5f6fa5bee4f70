/*
 * Holds one flat, read-only record of 40 String properties covering amounts, depot, company,
 * merchant, product and audit fields.
 */
package com.brivitor.nongfu.respository.bean

/**
 * As a data class it gets equals, hashCode, toString, copy and componentN functions over all 40
 * properties in declaration order, so two instances are equal only when every field matches. Each
 * property is a non-null String, so amounts, dates and list-named fields such as sendList are kept
 * as plain text.
 */
data class Mx(
    val adjustAmount: String,
    val availableAmount: String,
    val checkAmount: String,
    val companyBy: String,
    val companyName: String,
    val createBy: String,
    val createDate: String,
    val createName: String,
    val depotAddress: String,
    val depotId: String,
    val depotMxList: String,
    val depotName: String,
    val depotType: String,
    val deptName: String,
    val flag: String,
    val id: String,
    val location: String,
    val merchantsId: String,
    val merchantsName: String,
    val modelId: String,
    val modelName: String,
    val otherAmount: String,
    val productKey: String,
    val productName: String,
    val productNo: String,
    val productType: String,
    val rangeList: String,
    val remarks: String,
    val sendList: String,
    val shoppingAmount: String,
    val sort: String,
    val specifications: String,
    val status: String,
    val totalAmount: String,
    val unit: String,
    val updateBy: String,
    val updateDate: String,
    val uuid: String,
    val version: String,
    val warningAmount: String
)
