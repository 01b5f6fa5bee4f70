package com.galvimex.core.netwok.retrofit

import android.preference.PreferenceManager
import com.galvimex.core.App
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory {

    /**
     * 带上 token 请求头；设置了 "server" 时所有请求改发到该服务器（只替换协议、主机和端口）
     */
    val interceptor = Interceptor { chain ->
        val prefs = PreferenceManager.getDefaultSharedPreferences(App.intance)
        val request = chain.request()
        val builder = request.newBuilder()
        val token = prefs.getString("token", "").orEmpty()
        if (token.isNotEmpty()) builder.header("Token", token).header("Authorization", token)
        val server = prefs.getString("server", "").orEmpty()
        if (server.isNotEmpty()) {
            val target = HttpUrl.get(server)
            builder.url(request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build())
        }
        chain.proceed(builder.build())
    }

    val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(interceptor).build()

    fun initRetrofitApi(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()
}
