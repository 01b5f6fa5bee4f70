/*
 * Mutable holder of quota amounts plus untyped record fields.
 */
package com.brivitor.nongfu.respository.bean

/**
 * Only creditQuota, spendQuota and stillQuota are typed Double; every other field is non-null Any,
 * so readers must cast them before typed use.
 */
data class CreaditBean(
        var cardNo: Any,
        var createBy: Any,
        var createDate: Any,
        var creditQuota: Double,
        var id: Any,
        var orderNo: Any,
        var quote: Any,
        var remarks: Any,
        var sort: Any,
        var spendQuota: Double,
        var status: Any,
        var stillQuota: Double,
        var surplus: Any,
        var total: Any,
        var updateBy: Any,
        var updateDate: Any,
        var userId: Any,
        var uuid: Any,
        var version: Any
)
