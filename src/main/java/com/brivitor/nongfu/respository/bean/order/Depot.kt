/*
 * Mutable data holder pairing a Classfylist list with type name, depot name, send number and an
 * integer flag.
 */
package com.brivitor.nongfu.respository.bean.order

import java.util.ArrayList

data class Depot(
    var classfylist: ArrayList<Classfylist>,
    var typeName: String,
    var depotName: String,
    var sendNo: String,
    var flag: Int
)
