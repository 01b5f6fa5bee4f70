/*
 * Holds one order-related record of product, model, shop, pricing and classification values as an
 * immutable data class, whose generated equals, hashCode and copy cover all thirty constructor
 * properties.
 */
package com.brivitor.nongfu.respository.bean.order

/**
 * Every property is a non-null val with no default, so all thirty values must be supplied at
 * construction; number, coefficient, coefficentPrice and weight are kept as Strings, while
 * packageId, status and version are Doubles.
 */
data class TypeMapBean(
    val amount: Int,
    val catId: String,
    val deptId: String,
    val fileIds: String,
    val id: String,
    val modelAmount: Int,
    val modelId: String,
    val modelName: String,
    val packageId: Double,
    val price: Double,
    val productChildType: String,
    val productType: String,
    val refundablePrice: Double,
    val shopNo: String,
    val stageId: String,
    val content: String,
    val shoppingClassfy: String,  //子类
    val shoppingParentClassfy: String,//父类
    val number: String,
    val coefficient: String,
    val productName: String,
    val shoppingName: String,
    val coefficentPrice: String,
    val status: Double,
    val totalPrice: Double,
    val unit: String,
    val mxIds: String,
    val uuid: String,
    val version: Double,
    val weight: String,
)
