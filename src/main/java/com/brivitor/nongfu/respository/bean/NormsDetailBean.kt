/*
 * Holds one immutable record of price ranges, quantities, naming, audit and delivery values,
 * nearly all kept as strings, plus a nested list of Mx items and a Float total.
 */
package com.brivitor.nongfu.respository.bean

/**
 * As a data class it gets value-based equals, hashCode, copy and toString over every constructor
 * property; each property is non-null with no default, so a constructor call must supply all of
 * them.
 */
data class NormsDetailBean(

        val amount: String,
        val priceShowFlag: String,
        val createBy: String,
        val createDate: String,
        val createName: String,
        val deptId: String,
        val deptName: String,
        val flag: String,
        val full_container_flag: String,
        val id: String,
        val maxPrice: String,
        val minPrice: String,
        val modelId: String,
        val modelName: String,
        val mxList: List<Mx>,
        val price: String,
        val productNo: String,
        val remarks: String,
        val shopNo: String,
        val sort: String,
        val specificationsName: String,
        val status: String,
        val unit: String,
        val updateBy: String,
        val updateDate: String,
        val uuid: String,
        val version: String,
        val totalAmount: Float,
        val address: String,
        val addressMx: String,
        val companyNo: String,
        val deliveryDetails: String,
        val destination: String,
        val maxPrePrice: String,
        val maxShoppingPrice: String,
        val maxTotalPrice: String,
        val minPrePrice: String,
        val minTotalPrice: String,
        val sendDescription: String,
        val shoppingPrice: String,
        val time: String
)
