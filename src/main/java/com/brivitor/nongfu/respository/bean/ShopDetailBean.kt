/*
 * Holds one shop product's detail record as an immutable Kotlin data class, so two instances are
 * equal when every property matches, and copy() makes variants with chosen fields changed. Counts
 * and flags such as evaluateAmount, hotSaleFlag, saleAmount and version are Int, while prices and
 * most other values are String, so callers must parse them before doing arithmetic.
 */
package com.brivitor.nongfu.respository.bean

import java.util.ArrayList

/**
 * Every property except flag must be passed and is non-null; flag defaults to null when omitted.
 * The map property's reference is val but its ArrayList stays mutable, and changing its elements
 * changes equals and hashCode results.
 */
data class ShopDetailBean(
	val address: String,//配送区域
	val signName: String,
	val shoppingParentClassfy: String,
	val typeFlag: String,
	val priceShowFlag: String,
	val addressMx: String,
	val mxsId: String,
	val unit: String,
	val approvalStatus: String,
	val companyNo: String,
	val createBy: String,
	val createDate: String,
	val createName: String,
	val deliveryDetails: String,
	val deliveryFlag: String,
	val deliveryList: String,
	val destination: String,
	val evaluateAmount: Int,//评论数量
	val favorableRate: String,
	val fileIds: String,
	val fileMxIds: String,
	val flag: String? = null,
	val gift: String,
	val hotSaleFlag: Int,
	val id: String,
	val map: ArrayList<MapBean>,
	val maxShoppingPrice: String,
	val merchantsName: String,
	val mxList: String,
	val newProductFlag: Int,
	val onSelf: Int,
	val priceFlag: Int,
	val priceRange: String,
	val classId: String,
	val brandName: String,
	val productDescriptions: String,
	val productInformationMx: ProductInformationMx,
	val productName: String,
	val productNo: String,
	val shopNo: String,
	val productNoList: String,
	val recommendFlag: Int,
	val remarks: String,
	val saleAmount: Int,
	val modelName: String, //	型号
	val originalPrice: String,
	val merchantsId: String,//商家id
	val classfyName: String,//商品分类
	val sendDescription: String,//配送描述
	val shopDepotDescribe: String,
	val shoppingCartId: String,
	val shoppingDetails: String,
	val shoppingFlag: String,
	val shoppingName: String,//商品名称
	val amounts: String,
	val shoppingPrice: String,//商品价格
	val price: String,//商品价格（显示）
	val shoppingProductClassfy: String,
	val shoppingProductType: String,
	val shoppingStatus: String,
	val sort: String,
	val specifications: String,//规格
	val status: String,
	val supplyId: String,
	val unUserAmount: String,
	val updateBy: String,
	val updateDate: String,
	val userId: String,
	val nowTime: String,
	val endTime: String,//承诺送达时间
	val surplusAmount: String,
	val kind: String,
	val uuid: String,
	val details: String,
	val version: Int
)
