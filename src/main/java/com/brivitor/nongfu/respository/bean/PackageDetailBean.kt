package com.brivitor.nongfu.respository.bean

import java.math.BigDecimal

/**
 * 套餐详情Bean
 */
data class PackageDetailBean(
    val sendDescription: String,//赠送项
    val deliveryDetails: String,//派发详情
    val flag: Int,
    val minTotalPrice: String?,
    val price: String,//套系价格
    val maxTotalPrice: String,
    val minPrePrice: String,//最小预定金
    val maxPrePrice: String,//最大预定金
    val realPrice: String,//原价
    val priceShowFlag: String,//是否显示原价
    val coefficient: BigDecimal,//系数
    val priceDifference: String,
    val totalAmount: Int,//阶段总数量
    val companyNo: String,
    val list: List<PackageListBean>//阶段套餐
)
