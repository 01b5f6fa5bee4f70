/*
 * Wraps each shop home-page request to the shopping API as a suspend call that returns a Resource
 * instead of throwing. Every method builds a Retrofit service for the same fixed base URL and
 * switches to the IO dispatcher for the call. It then hands the raw response to one of the
 * handleResult, handleListResult or handlePageListResult helpers. Any exception other than
 * cancellation becomes Resource.error. The methods share no state, so callers may invoke them in
 * any order.
 */
package com.brivitor.nongfu.respository

import com.brivitor.nongfu.respository.api.QueryNoReadParams
import com.brivitor.nongfu.respository.api.RequestParams
import com.brivitor.nongfu.respository.api.ShopIndexParams
import com.brivitor.nongfu.respository.api.ShoppingApi
import com.brivitor.nongfu.respository.bean.NoticeBean
import com.brivitor.nongfu.respository.bean.ShopActivityTimeBean
import com.brivitor.nongfu.respository.bean.ShopDetailBean
import com.brivitor.nongfu.respository.bean.ShopPurChaseBean
import com.brivitor.nongfu.respository.bean.ShopSeckillBean
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IndexShopRespository : BaseRepository() {
    suspend fun requestSeckillTime(): Resource<ShopActivityTimeBean> = try {
        withContext(Dispatchers.IO) {
            // A new Retrofit instance and ShoppingApi proxy are created on every call rather than
            // cached, so each request pays that setup cost.
            RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                .create(ShoppingApi::class.java).requestSeckKillTimeAsync().handleResult()
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so that a cancelled caller scope still stops the coroutine,
        // instead of the cancellation being reported as an ordinary error result.
        if (e is CancellationException) throw e
        // An exception with a null message yields the literal text "null" here, because toString
        // is called on the nullable message.
        Resource.error(e.message.toString())
    }

    /**
     * Takes the same path as requestSeckillTime but asks for the purchase activity's time window.
     */
    suspend fun requestPurChaseTime(): Resource<ShopActivityTimeBean> = try {
        withContext(Dispatchers.IO) {
            RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                .create(ShoppingApi::class.java).requestPurChaseTimeAsync().handleResult()
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Resource.error(e.message.toString())
    }

    /**
     * pageNum is passed through unchanged and the request body is a fresh empty RequestParams; a
     * call with only pageNum, such as requestPurChaseList(1), fetches 15 items.
     */
    suspend fun requestPurChaseList(pageNum: Int, pageSize: Int? = 15): Resource<PageListData<ShopPurChaseBean>> = try {
        withContext(Dispatchers.IO) {
            RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                .create(ShoppingApi::class.java)
                .requestPurChaseListAsync(
                    RequestParams(),
                    pageNum,
                    pageSize!!
                ).handlePageListResult()
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Resource.error(e.message.toString())
    }

    /**
     * Mirrors requestPurChaseList but fetches seckill items, with the same default of 15 per page.
     */
    suspend fun requestSeckKillList(pageNum: Int, pageSize: Int? = 15): Resource<PageListData<ShopSeckillBean>> = try {
        withContext(Dispatchers.IO) {
            RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                .create(ShoppingApi::class.java)
                .requestSeckKillListAsync(
                    RequestParams(),
                    pageNum,
                    pageSize!!
                ).handlePageListResult()
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Resource.error(e.message.toString())
    }

    /**
     * The response goes through handleListResult, so the result is a plain ArrayList with no
     * paging data.
     */
    suspend fun requestIndexGoodsList(shopIndexParams: ShopIndexParams): Resource<ArrayList<ShopDetailBean>> = try {
        withContext(Dispatchers.IO) {
            RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                .create(ShoppingApi::class.java)
                .requestIndexGoodsListAsync(shopIndexParams)
                .handleListResult()
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Resource.error(e.message.toString())
    }

    /**
     * Takes the same ShopIndexParams as requestIndexGoodsList but calls a separate endpoint.
     */
    suspend fun requestTJGoodsList(shopIndexParams: ShopIndexParams): Resource<ArrayList<ShopDetailBean>> = try {
        withContext(Dispatchers.IO) {
            RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                .create(ShoppingApi::class.java)
                .requestTJGoodsListAsync(shopIndexParams)
                .handleListResult()
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Resource.error(e.message.toString())
    }

    /**
     * Any paging for notices is carried inside queryNoReadParams rather than in separate
     * arguments, yet the result is still unpacked as PageListData.
     */
    suspend fun requestNoticeListAsync(queryNoReadParams: QueryNoReadParams): Resource<PageListData<NoticeBean>> =
        try {
            withContext(Dispatchers.IO) {
                RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                    .create(ShoppingApi::class.java)
                    .requestNoticeListAsync(queryNoReadParams)
                    .handlePageListResult()
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
}
