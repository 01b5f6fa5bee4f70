/*
 * Request body describing a delivery destination and its packaging choice.
 */
package com.brivitor.nongfu.respository.api

/**
 * Every field is nullable and defaults to null.
 */
data class PackageDetailParams(
    var destination: String? = null, //详细地址
    var address: String? = null,     //省市区地址
    var addressMx: String? = null,     //省市区地址对应后台的ID
    var packageId: String? = null    //发货包装
)
