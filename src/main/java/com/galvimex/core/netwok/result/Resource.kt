package com.galvimex.core.netwok.result

import com.galvitra.suyuan.repository.remote.httpClient.ResultStatus

/**
 * 请求结果：code 为服务端状态码（见 ResultStatus）。
 * data 总是可空，所以 T 写成逆变：Resource<X?> 也可当作 Resource<X> 使用。
 */
class Resource<in T>(val code: Int, val data: @UnsafeVariance T?, val message: String? = null) {

    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(ResultStatus.SUCCESS, data)

        fun error(msg: String, data: Nothing? = null): Resource<Any?> = Resource(ResultStatus.FAILURE, data, msg)
    }
}
