/*
 * Holds one record of flat fields, mostly strings, with a few numeric ones, and has no logic of
 * its own.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Every property is non-null with no default, so each value must be supplied when the record is
 * built. The generated equals and hashCode cover all properties, so changing a var after the
 * record is put in a hash set or map breaks lookups for it.
 */
data class ProcessInfo(
    var address_details: String,
    var area: String,
    var brand_id: String,
    var brand_name: String,
    var city: String,
    var companyCode: String,
    var company_code: String,
    var create_by: Long,
    var create_date: String,
    var create_name: String,
    var customer: String,
    var customer_name: String,
    var deptName: String,
    var expect_time: String,
    var id: Int,
    var is_receive: String,
    var is_send: String,
    var mobile: String,
    var name: String,
    var person: String,
    var plan_no: String,
    var plan_type: String,
    var product: String,
    var product_id: String,
    var product_type: String,
    var project_type: String,
    var province: String,
    var remarks: String,
    var status: Int,
    var supplier: String,
    var supplier_name: String,
    var total_price: String,
    var uuid: String,
    var year: String
)
