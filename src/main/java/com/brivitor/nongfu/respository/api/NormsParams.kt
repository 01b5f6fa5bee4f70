/*
 * Mutable request body whose ten nullable fields default to null, so callers set only those they
 * need.
 */
package com.brivitor.nongfu.respository.api

data class NormsParams(
    var deptId : String? = null,
    var modelId : String? = null,
    var shopNo : String? = null,
    var unit: String? = null,
    var id: String? = null,
    var amount: Int? = null,
    var mxIds: String? = null,
    var addressMx: String? = null,
    var address: String? = null,
    var destination: String? = null
)
