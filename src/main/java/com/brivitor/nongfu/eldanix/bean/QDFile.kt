package com.brivitor.nongfu.eldanix.bean

class QDFile {
    var date: Long = 0
}
