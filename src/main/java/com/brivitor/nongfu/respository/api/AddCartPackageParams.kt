/*
 * Mutable parameter holder whose five fields are all nullable and default to null.
 */
package com.brivitor.nongfu.respository.api

data class AddCartPackageParams(
    var amount: String? = null,
    var depotId: Int? = null,
    var relPrice: String? = null,
    var packageId: String? = null,
    var deptId: String? = null
)
