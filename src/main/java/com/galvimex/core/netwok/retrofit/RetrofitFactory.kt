/*
 * Builds Retrofit instances that all share one OkHttp client. Its interceptor adds the saved token
 * and sends each request to the server chosen in settings. Both settings are read from the default
 * shared preferences on every request, so a change applies to the next call without rebuilding the
 * client. toServer is also called directly for video paths.
 */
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
     * 带上 token 请求头；所有请求经 toServer 发往 "server" 设置的服务器
     */
    val interceptor = Interceptor { chain ->
        val prefs = PreferenceManager.getDefaultSharedPreferences(App.intance)
        val request = chain.request()
        val builder = request.newBuilder()
        val token = prefs.getString("token", "").orEmpty()
        // An empty token sends neither header.
        if (token.isNotEmpty()) builder.header("Token", token).header("Authorization", token)
        chain.proceed(builder.url(toServer(request.url().toString())).build())
    }

    /**
     * 设置了 "server" 时把 http(s) 网址改发到该服务器（只替换协议、主机和端口），其他路径原样返回
     */
    fun toServer(url: String): String {
        val server = PreferenceManager.getDefaultSharedPreferences(App.intance).getString("server", "").orEmpty()
        val source = HttpUrl.parse(url)
        // Text that is not an http(s) URL, such as a local file path, is returned unchanged.
        if (server.isEmpty() || source == null) return url
        val target = HttpUrl.get(server)
        return source.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString()
    }

    val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(interceptor).build()

    fun initRetrofitApi(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()
}
