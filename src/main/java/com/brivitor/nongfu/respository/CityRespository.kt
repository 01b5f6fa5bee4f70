/*
 * Fetches the cities under a parent id from UserApi and returns them as a Resource list, turning
 * any exception other than cancellation into Resource.error.
 */
package com.brivitor.nongfu.respository

import com.brivitor.nongfu.respository.api.DefaultParams
import com.brivitor.nongfu.respository.api.UserApi
import com.brivitor.nongfu.respository.bean.CityBean
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import kotlinx.coroutines.CancellationException

class CityRespository : BaseRepository() {
    suspend fun requestCity(pid: String): Resource<ArrayList<CityBean>?> {
        return try {
            //request from ws
            val retrofit = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
            val apiServer = retrofit.create(UserApi::class.java)
            val deferred = apiServer.requestCityAsync(DefaultParams(pid))
            handleListResult(deferred)
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine still stops instead of yielding an error
            // Resource.
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }
}
