/*
 * Holds one named entry whose fields all default to null, so callers can pass any subset of them.
 */
package com.brivitor.nongfu.respository.bean

class OnlineSeekQuestionBean(

    val backImg: String?=null,
    val createBy: String?=null,
    val createDate: String?=null,
    val createName: String?=null,
    var id: Long?=null,
    var name: String?=null,
    val pid: Long?=null,
    val remarks: String?=null,
    val sort: String?=null,
    val status: Int?=null,
    val updateBy: String?=null,
    val updateDate: String?=null,
    val uuid: String?=null,
    var isCheck:Boolean?=null,
    val version: Int?=null
)
