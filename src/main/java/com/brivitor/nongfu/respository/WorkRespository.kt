/*
 * Fetches work-order data for the app from a remote service: each suspend method switches to the
 * IO dispatcher, builds a UserApi client, calls one endpoint and hands the reply to a handler that
 * wraps it in a Resource. Single objects go through handleResult, the practice list goes through
 * handleListResult and the waiting list goes through handlePageListResult. The methods share no
 * state, so they can be called in any order. None of them throws for ordinary failures, because
 * any exception other than cancellation is turned into Resource.error.
 */
package com.brivitor.nongfu.respository

import com.brivitor.nongfu.respository.api.RequestParams
import com.brivitor.nongfu.respository.api.UserApi
import com.brivitor.nongfu.respository.api.WorkProfit
import com.brivitor.nongfu.respository.api.WorkWaitParams
import com.brivitor.nongfu.respository.bean.PracticeBean
import com.brivitor.nongfu.respository.bean.WorkInfoBean
import com.brivitor.nongfu.respository.bean.WorkNumBean
import com.brivitor.nongfu.respository.bean.WorkProfitBean
import com.brivitor.nongfu.respository.bean.WorkWaitListBean
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WorkRespository : BaseRepository() {

    suspend fun requestOrderNumAsync(status: String): Resource<WorkNumBean> = try {
        withContext(Dispatchers.IO) {
            handleResult(RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java).requestOrderNumAsync(status))
        }
    } catch (e: Exception) {
        // Cancellation is rethrown before the generic catch so that a cancelled caller's coroutine
        // actually stops instead of receiving an error Resource.
        if (e is CancellationException) throw e
        // A null exception message becomes the text "null", since toString is called on the
        // nullable message.
        Resource.error(e.message.toString())
    }

    suspend fun requestProfitAsync(workProfit: WorkProfit): Resource<WorkProfitBean> = try {
        withContext(Dispatchers.IO) {
            handleResult(RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java).requestProfitAsync(workProfit))
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Resource.error(e.message.toString())
    }

    suspend fun requestBankAsync(workProfit: WorkProfit): Resource<Any> = try {
        withContext(Dispatchers.IO) {
            handleResult(RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java).requestBankAsync(workProfit))
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Resource.error(e.message.toString())
    }

    suspend fun requestPracticeAsync(): Resource<ArrayList<PracticeBean>> = try {
        withContext(Dispatchers.IO) {
            // RequestParams() is sent with its default values, and the reply is a list, so it goes
            // through handleListResult.
            handleListResult(RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java).requestPracticeAsync(RequestParams()))
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Resource.error(e.message.toString())
    }

    suspend fun requestWorkInfoAsync(): Resource<WorkInfoBean> = try {
        withContext(Dispatchers.IO) {
            handleResult(RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java).requestWorkInfoAsync())
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Resource.error(e.message.toString())
    }

    /**
     * pageSize defaults to 15 but is nullable, so a caller may pass null explicitly. pageNum and
     * pageSize are forwarded unchanged to the endpoint together with the filter parameters.
     */
    suspend fun requestWorkWaitListAsync(workWaitParams: WorkWaitParams, pageNum: Int, pageSize: Int?=15): Resource<PageListData<WorkWaitListBean>> = try {
        withContext(Dispatchers.IO) {
            handlePageListResult(RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java).requestWorkWaitListAsync(workWaitParams, pageNum, pageSize))
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Resource.error(e.message.toString())
    }
}
