package com.brivitor.nongfu.respository.bean.order

/**
 * 订单评论信息
 */
data class OrderCommentBean(
    var commentType: String,
    var createBy: String,
    var createDate: String,
    var createName: String,
    var fileIds: String,
    var headImg: String,
    var id: String,
    var ip: String,
    var memberName: String,
    var modelName: String,
    var orderMxId: Long,
    var remarks: String,
    var shoppingDescription: String,
    var shoppingNo: String,
    var showFlag: String,
    var sort: String,
    var status: Int,
    var trueName: String,
    var updateBy: String,
    var updateDate: String,
    var userId: Long,
    var uuid: String,
    var version: Int,
    var videoIds: String
)
