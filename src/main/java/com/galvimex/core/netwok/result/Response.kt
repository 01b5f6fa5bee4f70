/*
 * Envelopes a server reply is parsed into: a code and a message plus one item, a list, or a page
 * of items.
 */
package com.galvimex.core.netwok.result

/**
 * 服务端返回格式；status/info/regeocode 为高德逆地理编码的返回格式
 */
class Response<T>(
    val code: Int,
    val msg: String?,
    val data: T?,
    val status: String? = null,
    val info: String? = null,
    val regeocode: T? = null
)

class ResponseList<T>(val code: Int, val msg: String?, val data: ArrayList<T>?)

class ResponsePageList<T>(val code: Int, val msg: String?, val data: PageListData<T>?)
