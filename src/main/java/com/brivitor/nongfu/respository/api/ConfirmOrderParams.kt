/*
 * Bundles a ConfrimOrder list, empty by default, and onCat, false by default.
 */
package com.brivitor.nongfu.respository.api

import java.util.ArrayList

data class ConfirmOrderParams(
    var mxList: ArrayList<ConfrimOrder>? = ArrayList(),
    var onCat: Boolean? = false
)
