package com.brivitor.nongfu.respository.api

import com.brivitor.nongfu.respository.bean.order.ConfirmMap

import java.util.ArrayList

/**
 * Address and coupon ids may be null but have no defaults, so callers must pass them; the
 * ConfirmMap list reference cannot be reassigned.
 */
data class EditConfirmOrderParams(var addressId:String?,
                                  var couponId:String?,
                                  val listMap:ArrayList<ConfirmMap>)
