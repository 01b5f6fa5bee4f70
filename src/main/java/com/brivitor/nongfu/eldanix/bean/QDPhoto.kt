package com.brivitor.nongfu.eldanix.bean

class QDPhoto {
    var path: String? = null
    var name: String? = null
    var size: String? = null
}
