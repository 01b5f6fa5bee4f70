/*
 * Holds a reply as string data together with a return code and message.
 */
package com.brivitor.nongfu.respository.bean

data class SXBean(
    var data: String,
    var retCode: String,
    var retMsg: String
)
