package com.brivitor.nongfu.respository.api

/**
 *@fun 商品查询参数
 */
data class GoodsParams(
    var shoppingProductClassfy: String? = null,
    var classId: String? = null,
    var shoppingParentClassfy: String? = null,
    var supplyId: String? = null,

    var classfy: String? = null,
    var classfyName: String? = null,
    var shoppingProductType: String? = null,
    var saleAmount: Int? = null,
    var merchantsId: String? = null,
    var dosageForm: String? = null,
    var brandId: String? = null,
    var shoppingClassfy: String? = null,
    var sort: Int? = 1
)
