/*
 * Holds one record as a data class that a multi-type list adapter from the
 * BaseRecyclerViewAdapterHelper library can display, because it implements MultiItemEntity and
 * reports its view type through itemType.
 */
package com.brivitor.nongfu.respository.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Only modelAmount, shopingCatInfomations, isSelect and itemTypes lack defaults, so every caller
 * must pass them, while amount starts at 1. As a data class, equals, hashCode and copy cover every
 * constructor property, so changing any var also changes its hash.
 */
data class Real(
    var amount: Int = 1,
    var companyId: String? = null,
    var createBy: String? = null,
    var createDate: String? = null,
    var createName: String? = null,
    var depotId: String? = null,
    var deptId: String? = null,
    var deptName: String? = null,
    var description: String? = null,
    var eachAmount: String? = null,
    var fileIds: String? = null,
    var flag: String? = null,
    var id: String? = null,
    var kind: String? = null,
    var list: String? = null,
    var location: String? = null,
    var modelId: String? = null,
    var mxIds: String? = null,
    var modelName: String? = null,
    var modelAmount: Int,
    var number: String? = null,
    var packageId: String? = null,
    var packageName: String? = null,
    var packagePrice: String? = null,
    var price: Float? = null,
    var prices: String? = null,
    var productClassfy: String? = null,
    var productInformations: String? = null,
    var productNo: String? = null,
    var relPrice: Float? = null,
    var remarks: String? = null,
    var sendPrice: String? = null,
    var shopNo: String? = null,
    var shopingCatInfomations: List<ShopingCatInfomation>,
    var shoppingName: String? = null,
    var sort: String? = null,
    var specifications: String? = null,
    var status: String? = null,
    var totalPrice: String? = null,
    var unit: String? = null,
    var unuseMessage: String? = null,
    var updateBy: String? = null,
    var updateDate: String? = null,
    var userId: String? = null,
    var uuid: String? = null,
    var isSelect: Boolean,
    var version: String? = null,
    var favorites: String? = null,
    var itemTypes: Int
) : MultiItemEntity {

    // Four distinct integer tags; being const, each is inlined at its use sites as a compile-time
    // constant.
    companion object{
        const val TAG_INVALID = 1
        const val TAG_VALID = 2
        const val TAG_VALID_PACKAGE = 3
        const val TAG_INVALID_PACKAGE = 4
    }

    // Computed on each read from itemTypes rather than stored, so assigning itemTypes after
    // construction changes the type this entity reports.
    override val itemType: Int
        get() = itemTypes
}
