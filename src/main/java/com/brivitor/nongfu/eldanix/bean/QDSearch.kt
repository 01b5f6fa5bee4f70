package com.brivitor.nongfu.eldanix.bean

/**
 * 搜索结果：会话对方（或群）与命中的消息
 */
class QDSearch {
    var type = 0
    var id: String? = null
    var name: String? = null
    var desc: String? = null
    var count = 0
}
