package com.brivitor.nongfu.respository.bean

/**
 * 商城分类
 */
data class ShopClassBean(
    var id: String? = null,
    var classfyName: String? = null,
    var childClassfyName: String? = null,
    var signName: String? = null
)
