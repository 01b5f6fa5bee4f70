/*
 * Fetches the home page's data sets (banners, recommended modules, paged feeds and weather)
 * through MainApi and wraps each outcome in a Resource. Every method follows one sequence: get a
 * MainApi bound to a base URL, call one suspend endpoint, then pass the reply to a BaseRepository
 * helper, either the list or the paged variant. Failures other than coroutine cancellation come
 * back as Resource.error instead of being thrown. The methods share no state, so they can be
 * called in any order.
 */
package com.brivitor.nongfu.respository

import com.brivitor.nongfu.respository.api.MainApi
import com.brivitor.nongfu.respository.api.MainParams
import com.brivitor.nongfu.respository.api.RequestParams
import com.brivitor.nongfu.respository.api.BrivitorJtParams
import com.brivitor.nongfu.respository.api.WeatherParams
import com.brivitor.nongfu.respository.bean.BannerBean
import com.brivitor.nongfu.respository.bean.MainModularBean
import com.brivitor.nongfu.respository.bean.MainSeekBean
import com.brivitor.nongfu.respository.bean.BrivitorJTBean
import com.brivitor.nongfu.respository.bean.WeatherInfoData
import com.brivitor.nongfu.respository.bean.zbBean
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import kotlinx.coroutines.CancellationException

class HomePageRespository : BaseRepository() {

    /**
     * 轮播图列表
     */
    suspend fun requestBannerList(id: Int): Resource<ArrayList<BannerBean>> {
        return try {
            // Each method asks RetrofitFactory for its API at call time rather than holding one in
            // a field.
            val api = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(MainApi::class.java)
            handleListResult(api.requestBannerAsync(id))
        } catch (e: Exception) {
            // CancellationException is a subclass of Exception, so without this rethrow a
            // cancelled coroutine would become an ordinary error result and the cancellation would
            // not reach the caller's scope.
            if (e is CancellationException) throw e
            // A null message becomes the text "null" here, because toString on a nullable receiver
            // yields that string.
            Resource.error(e.message.toString())
        }
    }

    /**
     * 推荐业务链接列表
     */
    suspend fun requestModularList(roleId: String): Resource<ArrayList<MainModularBean>> {
        return try {
            val api = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(MainApi::class.java)
            handleListResult(api.requestMainModularAsync(MainParams(roleId = roleId)))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * 宿县一本通列表
     */
    suspend fun requestSukJTList(pageNum: Int, pageSize: Int): Resource<PageListData<BrivitorJTBean>> {
        return try {
            val api = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(MainApi::class.java)
            // pageNum and pageSize go to the endpoint unchanged, and the paged helper yields
            // PageListData rather than a plain list.
            handlePageListResult(
                api.requestMainBrivitorJTAsync(
                    BrivitorJtParams(),
                    pageNum,
                    pageSize
                )
            )
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * 热点求索列表
     */
    suspend fun requestHotSeekList(pageNum: Int, pageSize: Int): Resource<PageListData<MainSeekBean>> {
        return try {
            val api = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(MainApi::class.java)
            handlePageListResult(api.requestMainSeekAsync(RequestParams(), pageNum, pageSize))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * 政报快递列表
     */
    suspend fun requestZBList(): Resource<PageListData<zbBean>> {
        return try {
            val api = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(MainApi::class.java)
            // Unlike the two paged feeds above, no page number or size is sent, yet the reply is
            // still handled as PageListData.
            handlePageListResult(api.requestMainZBAsync(RequestParams()))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * 天气列表
     */
    suspend fun requestMainWeatherAsync(weatherParams: WeatherParams): Resource<ArrayList<WeatherInfoData>> {
        return try {
            // Weather is reached through a different base URL from the other five requests.
            val api = RetrofitFactory.initRetrofitApi("http://203.0.113.10:9000").create(MainApi::class.java)
            handleListResult(api.requestMainWeatherAsync(weatherParams))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

}
