/*
 * Holds one depot record as a flat set of mutable properties: address parts, creator and updater
 * details, area and amount figures, and status values. The areas, amounts and dates are all stored
 * as text, so any arithmetic or date handling must parse them first.
 */
package com.brivitor.nongfu.respository.bean.order

/**
 * No property is nullable and none has a default, so every value must be supplied at construction.
 * Because this is a data class, equality, hashing and copy take in every one of these properties.
 */
data class DepotInformationManagement(
        var addressIds: String,
        var city: String,
        var companyBy: Int,
        var createBy: String,
        var createDate: String,
        var createName: String,
        var depotAddress: String,
        var depotArea: String,
        var depotAreaMx: String,
        var depotAvailableAmount: String,
        var depotAvailableMx: String,
        var depotName: String,
        var depotTotalAmount: String,
        var depotTotalMx: String,
        var depotType: String,
        var deptKey: String,
        var deptRule: String,
        var distinctName: String,
        var flag: Int,
        var id: String,
        var location: String,
        var parentId: String,
        var provice: String,
        var regionName: String,
        var remarks: String,
        var shoppingAvailableAmount: String,
        var shoppingAvailableMx: String,
        var sort: String,
        var status: Int,
        var town: String,
        var updateBy: String,
        var updateDate: String,
        var userId: String,
        var uuid: String,
        var version: Int
)
