/*
 * Item with a name and icon; url is nullable and defaults to an empty string when omitted.
 */
package com.brivitor.nongfu.respository.bean

data class MoreItemBean(val name : String,//名称
                        val icon : Int,//图标
                        val url: String? = ""//网络访问地址
)
