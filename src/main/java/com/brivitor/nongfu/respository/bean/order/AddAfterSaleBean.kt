package com.brivitor.nongfu.respository.bean.order

/**
 * Every property is non-null with no default, so constructing it in Kotlin requires all 53
 * arguments. Because every property is in the primary constructor, equals, hashCode and copy cover
 * all of them. Dates and amounts are kept as raw strings and never parsed here; only orderId,
 * status and version are Int.
 */
data class AddAfterSaleBean(
    var afterType: String,  // 售后类型
    var applicationDate: String,  // 申请时间
    var applicationNumber: String,
    var carNumber: String,  // 车牌号
    var city: String,  // 城市
    var consigneeAddress: String,  // 送货地址
    var consigneeName: String,  // 收货人
    var consigneePhone: String,  // 收货人电话
    var contactNumber: String,  // 联系电话
    var createBy: String,
    var createDate: String,
    var createName: String,
    var credentials: String,  // 票据
    var distinctName: String,  // 区
    var driverPhone: String,  // 司机电话
    var endDate: String,  // 售后结束时间
    var fileIds: String,  // 文件ids
    var flag: String,  // 标识
    var id: String,
    var initiatingDate: String,  // 申请时间
    var logisticsCompany: String,  // 物流公司
    var logisticsCredentials: String,  // 物流单
    var logisticsNumber: String,  // 物流单号
    var modelName: String,  // 故障机型
    var notes: String,
    var orderId: Int,  // 订单id
    var orderNo: String,  // 订单
    var orderTime: String,  // 下单时间
    var packageFlag: String,
    var payTime: String,  // 支付时间
    var person: String,  // 联系人
    var prices: String,  // 付款金额
    var provice: String,  // 省
    var reasonPrice: String,  // 补损金额
    var reasonRefund: String,
    var reasonType: String,
    var refundInstructions: String,
    var remarks: String,  // 售后备注
    var shopNo: String,
    var shoppingName: String,  // 商品名称
    var shoppingOrder: String,
    var shoppingOrderNo: String,
    var sort: String,
    var status: Int,  // 状态
    var telphone: String,
    var time: String,  // 时间
    var town: String,  // 镇
    var unit: String,  // 部门
    var updateBy: String,
    var updateDate: String,
    var userId: String,  // 用户id
    var uuid: String,
    var version: Int
)
