/*
 * Holds one order record as a mutable data class, mostly strings, with prices as Float and status,
 * tax flags and version as Int, and it reports its status as its list item type. A multi-item
 * adapter from the BaseRecyclerViewAdapterHelper library reads itemType, so each order's status
 * picks its row layout. The companion constants name the status values 0 to 5 for that mapping.
 */
package com.brivitor.nongfu.respository.bean.order

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Only addressId, nowTime and orderCancleTime are nullable with defaults, so every other property
 * must be given at construction. Pairs such as childOrderNo and child_order_no, payMent and
 * pay_ment, and taxFlag and tax_flag are separate properties, so setting one leaves the other
 * unchanged.
 */
data class OrderCenterBean(
    //地址
    var address: String,
    var addressId: String? = null,
    var amount: String,
    var catId: String,
    var childOrderNo: String,
    //选择的优惠券的价格
    var chooseCouponPrice: Float,
    var city: String,
    var companyBy: String,
    var couponId: String,
    var couponList: String,
    var createBy: String,
    //创建时间
    var createDate: String,
    //创建名称
    var createName: String,
    var deptId: String,
    var deptName: String,
    var distinctName: String,
    var flag: String,
    var groupList: ArrayList<Group>,
    var id: String,
    var listMap: String,
    var modelName: String,
    var mxList: String,
    // 当前时间
    var nowTime: String? = null,
    var oldList: String,
    var openBank: String,
    var pay_no: String,
    var pay_ment: String,

    // 子订单编号
    var child_order_no: String,
    var productPrice: String,
    var openBankAddress: String,
    var openBankCode: String,
    var orderCancleTime: String? = null,
    var orderInfo: String,

    // 父订单编号
    var orderNo: String,
    var payList: String,
    var payMent: String,
    var payName: String,
    var paySource: String,
    var provice: String,
    var realAddress: String,
    var realPayPrice: Float,
    var realPrice:Float,
    var address2: String,
    var receiveAddress: String,
    var receiveCode: String,
    var receivePerson: String,
    var receiveRemark: String,
    var receiveTelphone: String,
    var recieveName: String,
    var remarks: String,
    var sendCompany: String,
    var sendList: String,
    var sendNo: String,
    var deliverTime: String,
    var tax_flag: Int,
    var payTime: String,
    var sendPrice: Float,
    var coupon_price: Float,
    var sendType: String,
    var shoppingAmount: String,
    var shoppingOrderMxList: List<ShoppingOrderMx>,
    var sort: String,
    var status: Int,
    var taxAddress: String,
    var taxCode: String,
    var taxCompany: String,
    var taxFlag: Int,
    var taxNature: String,
    var taxReceiverAddress: String,
    var taxReceiverEmail: String,
    var taxReceiverTelephone: String,
    var taxTelephone: String,
    var taxType: String,
    var telphone: String,
    var totalPrice: Float,
    var town: String,
    var trueName: String,
    var unUseCoupon: String,
    var updateBy: String,
    var updateDate: String,
    var useCoupon: String,
    var userId: String,
    var userRemarks: String,
    var uuid: String,
    var version: Int
) : MultiItemEntity {
    // Named status codes for status and itemType, numbered from 0 to 5 in order, so each value is
    // distinct.
    companion object {
        //待付款
        const val TAG_STAYPAYMENT = 0

        //待发货
        const val TAG_STAYSENDGOODS = 1

        //待收货
        const val TAG_STAYHARVEST = 2

        //待评价
        const val TAG_WAITCOMMENT = 3

        //已完成
        const val TAG_FINISH = 4

        //已关闭
        const val TAG_CLOSE = 5
    }

    // Computed from the current status on each read, so changing status also changes the view
    // type. For example, status 2 gives item type 2, the awaiting-receipt value. A status outside
    // 0 to 5 passes through unchanged and has no named constant here.
    override val itemType: Int get() {
        return status
    }
}
