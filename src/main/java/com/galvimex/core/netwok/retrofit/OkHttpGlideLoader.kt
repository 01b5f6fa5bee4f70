/*
 * Lets Glide fetch GlideUrl images through the shared RetrofitFactory client, so image requests
 * pass the same interceptor as API calls. Glide gets a loader from Factory; the loader accepts
 * every GlideUrl and wraps each one in a Fetcher. The Fetcher runs its request synchronously in
 * loadData. It keeps the call so cancel can abort it, and keeps the body so cleanup can close the
 * stream after Glide has read it.
 */
package com.galvimex.core.netwok.retrofit

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import okhttp3.Call
import okhttp3.Request
import okhttp3.ResponseBody
import java.io.InputStream

/**
 * Glide 的网络图片也走 RetrofitFactory.client（token 请求头、"server" 设置）
 */
class OkHttpGlideLoader : ModelLoader<GlideUrl, InputStream> {

    override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options) =
        ModelLoader.LoadData(model, Fetcher(model))

    override fun handles(model: GlideUrl) = true

    private class Fetcher(private val url: GlideUrl) : DataFetcher<InputStream> {
        private var call: Call? = null
        private var body: ResponseBody? = null

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            try {
                val request = Request.Builder().url(url.toStringUrl())
                // Headers attached to the GlideUrl are copied onto the request; header replaces
                // any earlier value with the same name.
                url.headers.forEach { (name, value) -> request.header(name, value) }
                val response = RetrofitFactory.client.newCall(request.build()).also { call = it }.execute()
                body = response.body()
                // A non-2xx reply is reported as a Glide HttpException carrying the status message
                // and code. Any thrown exception, including one from a cancelled call, goes to
                // onLoadFailed.
                if (response.isSuccessful) callback.onDataReady(body!!.byteStream())
                else callback.onLoadFailed(HttpException(response.message(), response.code()))
            } catch (e: Exception) {
                callback.onLoadFailed(e)
            }
        }

        override fun cleanup() {
            // Called after Glide is done with the stream; closing the body frees the response's
            // resources.
            body?.close()
        }

        override fun cancel() {
            call?.cancel()
        }

        override fun getDataClass() = InputStream::class.java

        override fun getDataSource() = DataSource.REMOTE
    }

    class Factory : ModelLoaderFactory<GlideUrl, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory) = OkHttpGlideLoader()

        override fun teardown() {}
    }
}
