/*
 * Holds twelve nullable fields, each defaulting to null, for one entry of a ConfirmOrderParams
 * list.
 */
package com.brivitor.nongfu.respository.api

data class ConfrimOrder(
    var amount: Int? = null,
    var catId: String? = null,
    var depotId: String? = null,
    var deptId:String?=null,
    var modelId: String? = null,
    var productType:String?=null,
    var shoppingProductNo: String? = null,
    var unit: String? = null,
    var price: Float? = null,
    var packageId:Int?=null,
    var modelAmount:String?=null,
    var mxIds: String? = null

)
