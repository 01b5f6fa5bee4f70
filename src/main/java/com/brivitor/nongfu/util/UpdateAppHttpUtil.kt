/*
 * Sends the update check as a GET, adds each param as a query parameter and answers on OkHttp's
 * background thread. A 2xx reply passes its body to onResponse. Any other status passes the body
 * to onError, and a network failure passes its message there. A missing body becomes an empty
 * string.
 */
package com.brivitor.nongfu.util

import com.galvimex.core.netwok.retrofit.RetrofitFactory
import com.vector.update_app.HttpManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 版本更新的网络请求，经 RetrofitFactory.client 发出
 */
class UpdateAppHttpUtil : HttpManager {
    override fun asyncGet(url: String, params: Map<String, String>, callBack: HttpManager.Callback) {
        val builder = HttpUrl.get(url).newBuilder()
        params.forEach { (k, v) -> builder.addQueryParameter(k, v) }
        RetrofitFactory.client.newCall(Request.Builder().url(builder.build()).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = callBack.onError(e.message.toString())

            override fun onResponse(call: Call, response: Response) {
                val body = response.body()?.string().orEmpty()
                if (response.isSuccessful) callBack.onResponse(body) else callBack.onError(body)
            }
        })
    }
}
