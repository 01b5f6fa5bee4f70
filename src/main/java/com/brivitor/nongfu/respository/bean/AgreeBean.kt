package com.brivitor.nongfu.respository.bean

/**
 * 协议：content 为 BASE64 编码的 HTML
 */
data class AgreeBean(
    val id: String?,
    val name: String?,
    val content: String?
)
