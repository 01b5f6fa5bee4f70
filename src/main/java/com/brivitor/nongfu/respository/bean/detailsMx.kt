package com.brivitor.nongfu.respository.bean

/**
 * Every field defaults to null, so detailsMx() needs no arguments; sl and dx are kept as strings,
 * not numbers.
 */
data class detailsMx(
    val djzh: String? = null,//登记证号
    val dx: String? = null,//单箱
    val bzzh: String? = null,//包装规格
    val gyqy: String? = null,//供应区域
    val jldw: String? = null,//计量单位
    val jx: String? = null,//剂型
    val list: ArrayList<cf>? = null,
    val pp: String? = null,//品牌
    val sl: String? = null,//数量
    val xkzh: String? = null
)
