/*
 * Fetches street and famous-shop data from the shopping API on the IO dispatcher and wraps each
 * reply in a Resource. Both requests follow the same path: build the api, call it, hand the raw
 * result to a BaseRepository handler, and turn any exception into an error Resource.
 */
package com.brivitor.nongfu.respository

import com.brivitor.nongfu.respository.api.RequestParams
import com.brivitor.nongfu.respository.api.ShopFamousParams
import com.brivitor.nongfu.respository.api.ShoppingApi
import com.brivitor.nongfu.respository.bean.FamousBean
import com.brivitor.nongfu.respository.bean.FamousStreetEntity
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 名街相关 Resposity
 */
class FamouStreetRespository : BaseRepository() {

    /**
     * 获取街区
     */
    suspend fun requestFamousStreetListAsync(): Resource<ArrayList<FamousStreetEntity>>{
        return try {
            withContext(Dispatchers.IO) {
                // The api is obtained inside each call, so every request goes through
                // RetrofitFactory again.
                val api = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                    .create(ShoppingApi::class.java)
                handleListResult(api.requestFamousStreetListAsync(ShopFamousParams(
                    "1000")))
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled caller stops instead of receiving an error
            // Resource.
            if (e is CancellationException) throw e
            // A null exception message becomes the text "null" here.
            Resource.error(e.message.toString())
        }
    }

    /**
     * 获取名店
     */
    suspend fun requestFamousListAsync(pageNum: Int, pageSize: Int? = 15): Resource<PageListData<FamousBean>> {
        return try {
            withContext(Dispatchers.IO) {
                val api = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                    .create(ShoppingApi::class.java)
                // A caller can pass null as pageSize, and it is forwarded unchanged instead of
                // defaulting to 15.
                handlePageListResult(api.requestFamousAsync(RequestParams(), pageNum, pageSize))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }
}
