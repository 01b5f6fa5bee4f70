package com.brivitor.nongfu.respository.bean

//首页 数据实体类
data class ModularBean(
    //显示的名称
    val name: String? = "",
    //图标ID
    val icon: Int,
    //类型
    val type: Int? = 0
)
