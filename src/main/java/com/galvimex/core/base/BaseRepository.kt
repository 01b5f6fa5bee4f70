/*
 * Turns deferred network calls into Resource values. Each public variant awaits the Deferred and
 * builds a Resource from the reply's fields. Any exception other than cancellation becomes
 * Resource.error carrying the exception message. Also persists a token in shared preferences.
 */
package com.galvimex.core.base

import com.galvimex.core.common.PreferencesUtil
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.result.Response
import com.galvimex.core.netwok.result.ResponseList
import com.galvimex.core.netwok.result.ResponsePageList
import com.galvitra.suyuan.repository.remote.httpClient.ResultStatus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred

/**
 * 把服务端返回转成 Resource：保留状态码和提示，请求异常转为失败
 */
@Suppress("UNCHECKED_CAST")
open class BaseRepository {

    /**
     * Stored under the key "token" through PreferencesUtil, so the value outlives this repository
     * and the process.
     */
    private var savedToken by PreferencesUtil("token", "")

    @JvmName("saveToken")
    fun setToken(token: String) {
        savedToken = token
    }

    // R 与接口的 T 可只差可空性，如 ResponseList<X?> 可得 Resource<ArrayList<X>>
    suspend fun <R, T : R?> handleResult(deferred: Deferred<Response<T>>): Resource<R?> =
        handle(deferred) { Resource(it.code, it.data, it.msg) }

    /**
     * The unchecked cast only relabels the element type; no element is converted or checked.
     */
    suspend fun <R, T : R?> handleListResult(deferred: Deferred<ResponseList<T>>): Resource<ArrayList<R>?> =
        handle(deferred) { Resource(it.code, it.data as ArrayList<R>?, it.msg) }

    suspend fun <R, T : R?> handlePageListResult(deferred: Deferred<ResponsePageList<T>>): Resource<PageListData<R>?> =
        handle(deferred) { Resource(it.code, it.data as PageListData<R>?, it.msg) }

    /**
     * The extension forms let a caller write deferred.handleResult() and simply delegate. JvmName
     * gives them JVM names distinct from the overloads that take the same Deferred.
     */
    @JvmName("handleResultOf")
    suspend fun <R, T : R?> Deferred<Response<T>>.handleResult(): Resource<R?> = handleResult<R, T>(this)

    @JvmName("handleListResultOf")
    suspend fun <R, T : R?> Deferred<ResponseList<T>>.handleListResult(): Resource<ArrayList<R>?> =
        handleListResult<R, T>(this)

    @JvmName("handlePageListResultOf")
    suspend fun <R, T : R?> Deferred<ResponsePageList<T>>.handlePageListResult(): Resource<PageListData<R>?> =
        handlePageListResult<R, T>(this)

    /**
     * 高德逆地理编码：status 为 "1" 时成功
     */
    suspend fun <T> handleResultAddress(deferred: Deferred<Response<T>>): Resource<T> =
        handle(deferred) {
            Resource(if (it.status == "1") ResultStatus.SUCCESS else ResultStatus.FAILURE, it.regeocode, it.info)
        }

    private suspend fun <E, T> handle(deferred: Deferred<E>, result: (E) -> Resource<T>): Resource<T> =
        try {
            result(deferred.await())
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled coroutine stops instead of returning a
            // failure Resource.
            if (e is CancellationException) throw e
            // Resource.error's Resource<Any?> fits any Resource<T> because Resource is
            // contravariant in T; a null message becomes the text "null".
            Resource.error(e.message.toString())
        }
}
