/*
 * Holds one order line item as a plain value object: the product and its spec, the parent and
 * child order numbers, the depot it ships from, the delivery mode and fee, prices, status and
 * audit fields. It has no behaviour of its own. As a data class it gets equals, hashCode, toString
 * and copy built from all constructor properties, and Serializable lets it pass through Java
 * serialization.
 */
package com.brivitor.nongfu.respository.bean.order

import java.io.Serializable

/**
 * Every property is a non-null var with no default, so each one must be passed when constructing.
 * Only price and totalPrice are Double, and only status and version are Int. Amounts, weight and
 * sendPrice stay String, so any arithmetic on them needs parsing first.
 */
data class Classfylist(var amount:String,//数量
        var childShoppingOrderNo:String,//子订单
                       var companyBy:String,
                       var couponId:String,//优惠券
                       var createBy:String,
                       var createDate:String,//创建时间
                       var createName:String,
                       var depotAddress:String,//仓库地址
                       var depotId:String,//仓库id
                       var depotLocation:String,//仓库location
                       var depotName:String,//仓库名称
                       var deptId:String,
                       var eachAmount:String,//数量2
                       var fileIds:String,//文件id
                       var flag:String,
                       var id:String,
                       var modelId:String,//规格Id
                       var modelName:String,//规格名
                       var price:Double,//产品单价
                       var productChildType:String,//产品类型ID
                       var productName:String,//产品名称
                       var productNo:String,//产品
                       var productType:String,//产品类型
                       var remarks:String,//备注
                       var mxFlag:String,
                       var sendPrice:String,//快递金额
                       var sendType:String,//快递方式
                       var shoppingName:String,//采购订单名称
                       var shoppingOrderNo:String,//采购订单号
                       var shoppingProductClassfy:String,//分类
                       var shoppingProductNo:String,//产品编号
                       var shoppingSendModel:String,//是否配送
                       var sort:String,
                       var starand:String,//包装规格
                       var status:Int,//状态
                       var totalPrice:Double,//总金额
                       var unit:String,//单位
                       var updateBy:String,
                       var updateDate:String,//更新时间
                       var uuid:String,
                       var version:Int,
                       var weight:String):Serializable
