package com.brivitor.nongfu.eldanix.bean

/**
 * 相册：同一目录的图片
 */
class QDAlbum {
    var id: String? = null
    var name: String? = null
    var photoList: MutableList<QDPhoto>? = null
}
