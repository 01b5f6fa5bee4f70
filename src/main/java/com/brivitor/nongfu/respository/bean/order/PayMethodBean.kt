/*
 * Holds one payment method record: its name, number, icon, source, sort key, status, audit fields
 * and seven Int flags, with no logic of its own.
 */
package com.brivitor.nongfu.respository.bean.order

/**
 * Every property is a non-null var, so each value must be supplied at construction; equality and
 * copy cover all fields.
 */
data class PayMethodBean(
        var createBy: String,
        var createDate: String,
        var createName: String,
        var financeFlag: Int,
        var id: String,
        var independentFlag: Int,
        var machineryFlag: Int,
        var orderFlag: Int,
        var payName: String,
        var icon: String,
        var payNo: String,
        var paySource: String,
        var productFlag: Int,
        var remarks: String,
        var sort: String,
        var status: Int,
        var storeFlag: Int,
        var technologyFlag: Int,
        var updateBy: String,
        var updateDate: String,
        var uuid: String,
        var version: Int
)
