package com.brivitor.nongfu.respository.bean.order

/**
 * 商城订单明细实体
 */
data class ShoppingOrderMx(
    var amount: String,
    //子订单编号
    var childShoppingOrderNo: String,
    //所属企业
    var companyBy: String,
    //优惠券
    var couponId: String,
    //创建人
    var createBy: String,
    //创建日期
    var createDate: String,
    //创建人
    var createName: String,
    //仓库地址
    var depotAddress: String,
    //仓库id
    var depotId: String,
    //仓库位置
    var depotLocation: String,
    //仓库名称
    var depotName: String,
    //所属部门
    var deptId: String,
    var eachAmount: String,
    //文件id
    var fileIds: String,
    var flag: String,
    var id: String,
    var modelId: String,
    //规格型号
    var modelName: String,
    //单价
    var price: Float,
    //商品小类
    var productChildType: String,
    //商品名称
    var productName: String,
    //商品编号
    var productNo: String,
    //商品类别
    var productType: String,
    var remarks: String,
    //邮费
    var sendPrice: String,
    var sendType: String,
    //商品名称
    var shoppingName: String,
    //所属订单编号
    var shoppingOrderNo: String,
    //商品分类
    var shoppingProductClassfy: String,
    //商品编号
    var shoppingProductNo: String,
    var shoppingSendModel: String,
    var sort: String,
    var starand: String,
    var status: Int,
    //总价
    var totalPrice: Double,
    //单位
    var unit: String,
    //修改人
    var updateBy: String,
    //修改日期
    var updateDate: String,
    var uuid: String,
    var version: Int,
    //重量
    var weight: String
)
