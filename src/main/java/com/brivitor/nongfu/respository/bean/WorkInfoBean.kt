/*
 * Mutable data class of four non-null strings; equality compares all four.
 */
package com.brivitor.nongfu.respository.bean

data class WorkInfoBean(
    var enterName: String,
    var headImg: String,
    var role: String,
    var userName: String
)
