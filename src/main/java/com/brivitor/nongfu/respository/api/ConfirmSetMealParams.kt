/*
 * Holds five nullable fields, from counting to realPrice, each null unless set.
 */
package com.brivitor.nongfu.respository.api

data class ConfirmSetMealParams(
    var counting: Int?=null,
    var depotId: String? = null,
    var deptId:String?=null,
    var packageId: String? = null,
    var realPrice: String? = null
)
