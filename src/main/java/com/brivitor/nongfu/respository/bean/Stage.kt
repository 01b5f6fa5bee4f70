/*
 * Mutable data class describing a named stage with its products, status and audit fields.
 */
package com.brivitor.nongfu.respository.bean

/**
 * productList and tempList are nullable, so readers must handle null as well as empty lists.
 */
data class Stage(
    var createBy: String,
    var createDate: String,
    var createName: String,
    var id: String,
    var packageId: Int,
    var productId: String,
    var productList: List<Product>?,
    var tempList: List<Product>?,
    var remarks: String,
    var shoppingProductClassfy: String,
    var sort: String,
    var stageName: String,
    var status: Int,
    var updateBy: String,
    var updateDate: String,
    var uuid: String,
    var version: Int
)
