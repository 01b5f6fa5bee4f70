/*
 * Holds one flat record of mutable properties, with no behaviour beyond what a Kotlin data class
 * generates.
 */
package com.brivitor.nongfu.respository.bean

import java.math.BigDecimal

/**
 * Every constructor parameter lacks a default, so callers must pass all fifty-odd values. Only a
 * few are nullable: mainDiagram, number, coefficient, price, priceDifference, realPrice, stageList
 * and minTotalPrice. Readers should null-check these before use. Amounts and prices are kept as
 * String, apart from coefficient, which is a BigDecimal, so arithmetic needs parsing first. The
 * generated equals, hashCode and copy cover every property, stageList included.
 */
data class SetMealDetailBean(
    var address: String,
    var addressMx: String,
    var amount: String,
    var companyNo: String,
    var counting: String,
    var createBy: String,
    var createDate: String,
    var createName: String,
    var deliveryDetails: String,
    var depotId: Int,
    var destination: String,
    var fertilizationInstructions: String,
    var fileIds: String,
    var flag: Int,
    var id: String,
    var kind: String,
    var mainDiagram: String?,
    var modelName: String,
    var number: Int?,
    var packageDescription: String,
    var packageIntroduction: String,
    var packageName: String,
    var coefficient: BigDecimal?,
    var priceShowFlag: String,
    var price: String?,
    var priceDifference: String?,
    var reviewsNumber: String,
    var rate: String,
    var productId: String,
    var realPrice: String?,
    var remarks: String,
    var saleAmount: Int,
    var deptId: String,
    var sendDescription: String,
    var shoppingName: String,
    var shoppingProductClassfy: String,
    var shoppingProductInformations: String,
    var sort: String,
    var sprayInstructions: String,
    var stageList: List<Stage>?,
    var stageName: String,
    var status: Int,
    var type: String,
    var updateBy: String,
    var updateDate: String,
    var userId: String,
    var uuid: String,
    var varietyCharacteristics: String,
    var version: Int,
    var minTotalPrice: String?,
    var maxTotalPrice: String,
    var minPrePrice: String,
    var maxPrePrice: String
)
