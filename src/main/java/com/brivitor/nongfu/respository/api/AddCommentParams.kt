/*
 * Mutable parameter holder with nullable fields that all default to null; commentType is the only
 * numeric one.
 */
package com.brivitor.nongfu.respository.api

data class AddCommentParams(
    var shoppingNo: String? = null,//商品编号
    var shoppingDescription: String? = null,//体验感
    var fileIds: String? = null,//文件id
    var videoIds: String? = null,//视频id
    var orderMxId: String? = null,//订单明细id
    var commentType: Int? = null
)
