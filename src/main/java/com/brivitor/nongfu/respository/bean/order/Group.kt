/*
 * Collects a mutable list of Depot entries under one depot name.
 */
package com.brivitor.nongfu.respository.bean.order

import java.util.ArrayList

data class Group(
    var depotList: ArrayList<Depot>,
    var depotName: String
)
