/*
 * Integer status codes for request results; SUCCESS is 10000, the same code the icon polling
 * service checks before updating.
 */
package com.galvitra.suyuan.repository.remote.httpClient

class ResultStatus {
    companion object{
        //失败
        const val FAILURE: Int  = 20000
        //成功
        const val SUCCESS: Int = 10000
        const val INVALID: Int = 9999
        const val REFRESH: Int = 89890
        //加载中
        const val LOADING: Int = 110001
        //绑定手机
        const val BINDPHONE: Int = 5000
        //结束
        const val FINISH: Int = 90000
    }
}
