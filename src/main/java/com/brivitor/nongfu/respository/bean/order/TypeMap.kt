/*
 * Holds one order group's amounts, product list, send options and contact fields as a data class
 * with generated equality and copy.
 */
package com.brivitor.nongfu.respository.bean.order

import java.util.ArrayList

/**
 * sendType, userRemarks and the mutable sendList can change after construction, which changes
 * equals and hashCode.
 */
data class TypeMap(
    val basicsAmount: Double,
    val classId: String,
    val depotName: String,
    val list: List<TypeMapBean>,
    val sendList: ArrayList<Send>,
    var sendType: String,
    val typeId: String,
    val typeName: String,
    val typeProductPrice: Double,
    val typeSend: Double,
    var userRemarks: String,
    val weight: Double,
    val zitiPerson: String,
    val zitiPhone: String,
    val mxIds: String
)
