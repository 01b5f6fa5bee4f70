/*
 * Fetches message-page data from one remote API: a picture item for an account, the message counts
 * and the unread total. Each call runs the request on the IO dispatcher and passes the response
 * through the inherited handleResult. Any thrown exception except cancellation becomes
 * Resource.error carrying the exception message.
 */
package com.brivitor.nongfu.respository

import com.brivitor.nongfu.respository.api.DefaultParams
import com.brivitor.nongfu.respository.api.NewApi
import com.brivitor.nongfu.respository.api.NewPicParams
import com.brivitor.nongfu.respository.bean.MessageBean
import com.brivitor.nongfu.respository.bean.MessageTotalBean
import com.brivitor.nongfu.respository.bean.NewItemBean
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NewRespository : BaseRepository() {

    /**
     * Built on the first request and reused by all three calls.
     */
    private val apiServer by lazy { RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(NewApi::class.java) }

    suspend fun requestNewItemPicAsync(account: String): Resource<NewItemBean> = try {
        withContext(Dispatchers.IO) {
            handleResult(apiServer.requestNewItemPicAsync(NewPicParams(account)))
        }
    } catch (e: Exception) {
        // Rethrowing cancellation lets a cancelled caller stop instead of receiving an error
        // result. A null message becomes the text "null".
        if (e is CancellationException) throw e
        Resource.error(e.message.toString())
    }

    suspend fun requestNewMessageAsync(): Resource<MessageBean> = try {
        withContext(Dispatchers.IO) {
            handleResult(apiServer.requestNewMessageAsync(DefaultParams()))
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Resource.error(e.message.toString())
    }

    suspend fun requestNoReadNewNumAsync(): Resource<MessageTotalBean> = try {
        withContext(Dispatchers.IO) {
            handleResult(apiServer.requestNoReadNewNumAsync(DefaultParams()))
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Resource.error(e.message.toString())
    }
}
