/*
 * Mutable data class holding one record, with its shops nested in shopList as ShopDetailBean
 * entries.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Every field except shopList is a String, so numeric-looking values such as queryCount, sort and
 * version are held as text.
 */
data class FamousStreetEntity(
    var brandName: String,
    var brandNo: String,
    var brandType: String,
    var createBy: String,
    var createDate: String,
    var createName: String,
    var fileId: String,
    var id: String,
    var queryCount: String,
    var recommendFlag: String,
    var remarks: String,
    var shopList: ArrayList<ShopDetailBean>,
    var sort: String,
    var status: String,
    var updateBy: String,
    var updateDate: String,
    var uuid: String,
    var version: String
)
