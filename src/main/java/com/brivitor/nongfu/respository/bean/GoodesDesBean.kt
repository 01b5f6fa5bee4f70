/*
 * Holds eight required non-null strings; the data class's equality, hashCode and copy cover all
 * eight.
 */
package com.brivitor.nongfu.respository.bean

data class GoodesDesBean(
    var brand: String,
    var brandName: String,
    var composition: String,
    var license: String,
    var netWt: String,
    var registerCode: String,
    var standards: String,
    var goodsNo:String
)
