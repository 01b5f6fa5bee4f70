/*
 * Holds one immutable record of flat, mostly text-typed properties; being a data class, it gets
 * value-based equals, hashCode, toString, copy and componentN functions from the primary
 * constructor.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Every property is a non-nullable val with no default, so the constructor needs every argument;
 * amounts and prices are Strings and must be parsed before arithmetic, while Any-typed properties
 * need casts before typed use.
 */
data class MxBean(
    val amount: String,
    val brand_id: String,
    val brand_name: String,
    val commodity_name: String,
    val create_by: Long,
    val create_date: String,
    val create_name: String,
    val dept_name: String,
    val file_ids: String,
    val goods_code: String,
    val id: Int,
    val ingredient_content: String,
    val is_receive: String,
    val is_send: String,
    val merchants_id: String,
    val merchants_name: String,
    val model: Any,
    val model_id: Any,
    val order_no: String,
    val plan_no: String,
    val plan_type_name: String,
    val price: String,
    val price1: String,
    val product_id: String,
    val product_mx_id: Int,
    val product_name: String,
    val product_price: String,
    val product_price1: String,
    val product_type: String,
    val product_type_name: String,
    val showClass: Any,
    val status: Any,
    val sub_plan_no: String,
    val supplier: String,
    val supplier_name: String,
    val tenant_id: Any,
    val ticket_amount: String
)
