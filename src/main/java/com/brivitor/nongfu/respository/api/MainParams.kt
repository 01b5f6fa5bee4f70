package com.brivitor.nongfu.respository.api

/**
 * 主页菜单搜索条件实体
 */
data class MainParams(var menuPage:String? = "homepage",
                      var roleId:String? = null)
