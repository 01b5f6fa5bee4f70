/*
 * Holds company price and send amounts, department and depot identifiers, invoice tax and bank
 * details, a TypeMap list and user remarks as one data value.
 */
package com.brivitor.nongfu.respository.bean.order

import java.util.ArrayList

/**
 * Only the four tax fields have defaults and, like userRemarks and onCat, accept null; callers
 * must pass every other property.
 */
data class ConfirmMap(
    val companyPrice: Float,
    val companySend: Float,
    val deptId: String,
    val depotId: String,
    val deptName: String,
    val mxIds: String,
    var taxFlag: Int? = 0,
    var taxType: Int? = 0,
    var taxNature: String? = "",
    var taxCompany: String? = "",
    var openBank: String,
    var taxCode: String,
    var taxAddress: String,
    var taxTelephone: String,
    var taxReceiverTelephone: String,
    var taxReceiverEmail: String,
    var taxReceiverAddress: String,
    var openBankAddress: String,
    var openBankCode: String,
    val typeMap: ArrayList<TypeMap>,
    var userRemarks: String?,
    var onCat: Boolean?
)
