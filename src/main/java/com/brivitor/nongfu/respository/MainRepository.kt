/*
 * Looks up address information for a location string through MainApi, returning either the
 * handleResultAddress result or an error Resource.
 */
package com.brivitor.nongfu.respository

import com.brivitor.nongfu.respository.api.MainApi
import com.brivitor.nongfu.respository.bean.AddressInfoBean
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainRepository : BaseRepository() {

    /**
     * 地理信息
     */
    suspend fun requestAddressAsync(location: String): Resource<AddressInfoBean> {
        return try {
            // The request and its result handling run on Dispatchers.IO, and failures thrown
            // inside still reach the surrounding catch.
            withContext(Dispatchers.IO) {
                val api = RetrofitFactory.initRetrofitApi("https://restapi.amap.com")
                    .create(MainApi::class.java)
                handleResultAddress(api.requestAddressAsync(location))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }
}
