package com.brivitor.nongfu.respository.bean

/**
 * 阶段套餐
 */
data class PackageListBean(
    val createBy: Any,
    val createDate: Any,
    val createName: Any,
    val id: String,
    val packageId: Int,
    val productId: Any,
    val productList: Any,
    val remarks: Any,
    val shoppingProductClassfy: Any,
    val sort: Any,
    val stageImg: String,
    val stageName: String,
    val status: Int,
    val tempList: List<Product>,
    val updateBy: Any,
    val updateDate: Any,
    val uuid: Any,
    val version: Int
)
