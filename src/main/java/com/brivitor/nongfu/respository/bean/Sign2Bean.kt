package com.brivitor.nongfu.respository.bean

/**
 * @param id 订单id
 * @param companyName 公司名
 * @param goodsName 产品名
 * @param payTypeName 支付方式名
 * @param payType 支付方式
 * @param userId 用户id
 * @param repaymentTime 还款日期
 * @param idcard 身份证
 * @param firstPayMoney 首次支付金额
 * @param isCredit 是否信用
 * @param confirmStatus 确认状态
 * @param payTime 购买日期
 */
data class Sign2Bean(
    var address: Any,
    var addressinfo: Any,
    var area: Any,
    var bankNo: Any,
    var billflag: String,
    var city: Any,
    var companyName: Any,
    var companyby: String,
    var confirmStatus: String,
    var createBy: Any,
    var createDate: String,
    var createName: String,
    var creditMoney: Any,
    var endTime: Any,
    var firstPayMoney: Any,
    var goodsName: Any,
    var id: String,
    var idcard: Any,
    var invoice: Any,
    var isCredit: String,
    var mxInfos: Any,
    var orderNo: String,
    var orderStatus: Any,
    var orderremarks: Any,
    var payTime: Any,
    var payType: Any,
    var payTypeName: Any,
    var personName: Any,
    var phone: Any,
    var plantuserid: String,
    var processId: Any,
    var province: Any,
    var remarks: String,
    var repaymentTime: Any,
    var sendPriceTotal: Any,
    var sort: Any,
    var startTime: Any,
    var status: Int,
    var systemNo: Any,
    var total: Any,
    var updateBy: Any,
    var updateDate: String,
    var userId: String,
    var userName: Any,
    var uuid: Any,
    var version: Any
) {

}
