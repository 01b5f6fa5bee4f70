/*
 * Holds one delivery address record that Gson can fill from JSON and that LitePal can save as a
 * row in a local database.
 */
package com.brivitor.nongfu.respository.bean

import com.google.gson.annotations.SerializedName
import org.litepal.crud.LitePalSupport

 /**
  * The JSON key id lands in addressId, and flag is the only field with a default, so it alone may
  * be left null.
  */
 data class DeliveryAddressBean(
     var address: String,
     var addressMx: String,
     var city: String,
     var createBy: String,
     var createDate: String,
     var createName: String,
     var distinctName: String,
     var flag: Int? = null,
     @SerializedName("id")
     var addressId: String,
     var location: String,
     var provice: String,
     var recieveName: String,
     var remarks: String,
     var sort: String,
     var status: Int,
     var telphone: String,
     var town: String,
     var updateBy: String,
     var updateDate: String,
     var userId: Long,
     var uuid: String,
     var version: Int
):LitePalSupport()
