/*
 * Holds one machine record as a mutable data class whose constructor properties all have defaults,
 * so an instance can be built with no arguments and filled in field by field.
 */
package com.brivitor.nongfu.respository.api

import com.brivitor.nongfu.respository.bean.MachineryConfirueBean
import java.util.ArrayList

/**
 * Most String fields default to an empty string, but brandName, workPrice and cols default to
 * null, so readers must handle both empty and null; equals, hashCode and copy cover all nineteen
 * properties.
 */
data class Machine(var brand: String? = "",
                   var carNumble: String? = "",
                   var machineryType: String? = "",
                   var brandName: String? = null,
                   var statusName: String? = "",
                   var planeName: String? = "",
                   var earnestWay: String? = "",
                   var earnestWayName: String? = "",
                   var workType: String? = "",
                   var workVariety: String? = "",
                   var planeStatus: String? = "",
                   var licenseFiles: String? = "",
                   var machineFiles: String? = "",
                   var machineStatus: String? = "",
                   var remarks: String? = "",
                   var title: String? = "",
                   var type: String? = "",
                   var workPrice: String? = null,
                   var cols: ArrayList<MachineryConfirueBean>? = null)
