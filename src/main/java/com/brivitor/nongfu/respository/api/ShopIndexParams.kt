/*
 * Holds three nullable fields, all defaulting to null; kind is an Int and the other two are
 * strings.
 */
package com.brivitor.nongfu.respository.api

data class ShopIndexParams (
    var kind :Int? = null,
    var classId :String? = null,//当前详情id
    var shoppingParentClassfy :String? = null,
)
