/*
 * One device configuration parameter; only value is var, so edits overwrite it.
 */
package com.brivitor.nongfu.respository.bean

data class MachineryConfirueBean(
    val id: String,
    val name: String,
    val remarks: String,
    var value:String //设备配置参数修改后的值
)
