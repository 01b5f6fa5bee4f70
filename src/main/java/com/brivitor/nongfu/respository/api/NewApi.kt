/*
 * Retrofit interface declaring three POST calls to one fixed host, each sent as a request body.
 * Each method returns a Deferred that a coroutine must await to get the Response wrapping its
 * bean.
 */
package com.brivitor.nongfu.respository.api

import com.brivitor.nongfu.respository.bean.MessageBean
import com.brivitor.nongfu.respository.bean.MessageTotalBean
import com.brivitor.nongfu.respository.bean.NewItemBean
import com.galvimex.core.netwok.result.Response
import com.galvimex.core.netwok.retrofit.ApiCallback
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

interface NewApi : ApiCallback {

    // 获取最新消息标准
    @POST("http://service.example:10001/api/1.0/MessageStandard/getMessageStandard")
    fun requestNewMessageAsync(@Body defaultParams: DefaultParams): Deferred<Response<MessageBean>>


    // 根据账号，获取名称及图片
    @POST("http://service.example:10001/api/1.0/socket/getSocketNameAndImg")
    fun requestNewItemPicAsync(@Body newPicParams: NewPicParams): Deferred<Response<NewItemBean>>


    // 查询未读总数
    @POST("http://service.example:10001/api/1.0/MessageStandard/getPushNumber")
    fun requestNoReadNewNumAsync(@Body defaultParams: DefaultParams): Deferred<Response<MessageTotalBean>>

}
