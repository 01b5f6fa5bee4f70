package com.brivitor.nongfu.eldanix.bean

/**
 * 联系人列表的一行，type 0 邀请、1 群聊、2 好友、3 字母间隔
 */
class QDContact {
    var type = 0
    var point = 0
    var id: String? = null
    var name: String? = null
    var extData: String? = null
    var nameSp: String? = null
    @set:JvmName("setIsTop")
    var isTop = 0
    var disturbStyle = 0
}
