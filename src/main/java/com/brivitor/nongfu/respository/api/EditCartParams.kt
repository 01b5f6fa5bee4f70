package com.brivitor.nongfu.respository.api

/**
 * Data class with optional id, model, mxIds and unit strings, a required amount, and modelAmount
 * defaulting to zero.
 */
data class EditCartParams(var id:String?=null,
                          var modelId:String?=null,
                          var mxIds:String?=null,
                          var amount:Int,
                          var unit:String?=null,
                          var modelAmount:Int=0)
