/*
 * Mutable holder for shipping details tied to a shop number; every field is nullable and defaults
 * to null.
 */
package com.brivitor.nongfu.respository.api

/**
 * Every property has a default, so callers can build an empty instance and set only the fields
 * they know; unset fields stay null.
 */
class UploadLogisticsParams(
                            var shopNo:String?=null,
                            //物流公司
                            var logisticsCompany:String?=null,
                            //车牌号
                            var carNumber:String?=null,
                            //司机电话
                            var driverPhone:String?=null,
                            //物流单号
                            var logisticsNumber:String?=null,
                            //取货联系电话
                            var contactNumber:String?=null,
                            //备注
                            var notes:String?=null,
                            //凭证
                            var logisticsCredentials:String?=null,
                            //收货人id
                            var ajusterId:String?=null)
