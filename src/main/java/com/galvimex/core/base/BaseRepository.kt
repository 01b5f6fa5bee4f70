package com.galvimex.core.base

import com.galvimex.core.common.PreferencesUtil
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.result.Response
import com.galvimex.core.netwok.result.ResponseList
import com.galvimex.core.netwok.result.ResponsePageList
import com.galvitra.suyuan.repository.remote.httpClient.ResultStatus
import kotlinx.coroutines.Deferred

/**
 * 把服务端返回转成 Resource：保留状态码和提示，请求异常转为失败
 */
open class BaseRepository {

    private var savedToken by PreferencesUtil("token", "")

    @JvmName("saveToken")
    fun setToken(token: String) {
        savedToken = token
    }

    suspend fun <T> handleResult(deferred: Deferred<Response<T>>): Resource<T> =
        handle(deferred) { Resource(it.code, it.data, it.msg) }

    suspend fun <T> handleListResult(deferred: Deferred<ResponseList<T>>): Resource<ArrayList<T>> =
        handle(deferred) { Resource(it.code, it.data, it.msg) }

    suspend fun <T> handlePageListResult(deferred: Deferred<ResponsePageList<T>>): Resource<PageListData<T>> =
        handle(deferred) { Resource(it.code, it.data, it.msg) }

    /**
     * 高德逆地理编码：status 为 "1" 时成功
     */
    suspend fun <T> handleResultAddress(deferred: Deferred<Response<T>>): Resource<T> =
        handle(deferred) {
            Resource(if (it.status == "1") ResultStatus.SUCCESS else ResultStatus.FAILURE, it.regeocode, it.info)
        }

    private suspend fun <R, T> handle(deferred: Deferred<R>, result: (R) -> Resource<T>): Resource<T> =
        try {
            result(deferred.await())
        } catch (e: Exception) {
            Resource.error(e.message.toString())
        }
}
