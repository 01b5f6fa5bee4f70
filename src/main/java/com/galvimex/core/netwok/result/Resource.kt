package com.galvimex.core.netwok.result

import com.galvitra.suyuan.repository.remote.httpClient.ResultStatus

/**
 * 请求结果：code 为服务端状态码（见 ResultStatus）
 */
class Resource<out T>(val code: Int, val data: T?, val message: String? = null) {

    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(ResultStatus.SUCCESS, data)

        fun <T> error(msg: String, data: T? = null): Resource<T> = Resource(ResultStatus.FAILURE, data, msg)
    }
}
