/*
 * Declares the Retrofit endpoints behind the home screen: menu modules, banners, knowledge search,
 * article and classroom pages, weather data and address lookup by location. Each call returns a
 * Deferred that the caller awaits, with the result wrapped in Response, ResponseList or
 * ResponsePageList. Most endpoints carry absolute URLs, which Retrofit uses in place of the base
 * URL. The weather and address paths start with a slash, so they resolve against the host of the
 * base URL the Retrofit instance was built with.
 */
package com.brivitor.nongfu.respository.api

import com.brivitor.nongfu.respository.bean.AddressInfoBean
import com.brivitor.nongfu.respository.bean.BannerBean
import com.brivitor.nongfu.respository.bean.MainModularBean
import com.brivitor.nongfu.respository.bean.MainSeekBean
import com.brivitor.nongfu.respository.bean.BrivitorJTBean
import com.brivitor.nongfu.respository.bean.WeatherInfoData
import com.brivitor.nongfu.respository.bean.zbBean
import com.galvimex.core.netwok.result.Response
import com.galvimex.core.netwok.result.ResponseList
import com.galvimex.core.netwok.result.ResponsePageList
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Kotlin default arguments here, such as pageSize 15 or roadlevel "0", are filled in on the
 * calling side, so Retrofit always receives a value. Passing null for pageSize explicitly would
 * fail, because Retrofit rejects null path values. A null query value, by contrast, is simply left
 * out of the URL. The knowledge search has page 1 and size 6 fixed in its path.
 */
interface MainApi : Api {

    /**
     * @description 查询主页右侧模块菜单列表数据
     */
    @POST("http://api.example:10001/api/1.0/SysAppMenu/list")
    fun requestMainModularAsync(@Body mainParams: MainParams): Deferred<ResponseList<MainModularBean>>

    /**
     * @description 获取banner
     */
    @GET("http://api.example:10001/api/1.0/SysBannerPic/{id}")
    fun requestBannerAsync(@Path("id") id: Int): Deferred<ResponseList<BannerBean>>

    /**
     * @description 按标题搜索知识信息（第1页，6条）
     */
    @POST("http://api.example:10001/api/1.0//KnowledgeInformation/searchInfosByTitle/page/1/6")
    fun requestMainZBAsync(@Body requestParams: RequestParams): Deferred<ResponsePageList<zbBean>>

    /**
     * @description 文章信息分页列表
     */
    @POST("http://api.example:10001/api/1.0/ArticleInformation/list/page/{pageNum}/{pageSize}")
    fun requestMainSeekAsync(@Body requestParams: RequestParams,
                             @Path("pageNum") pageNum:Int,
                             @Path("pageSize") pageSize:Int? = 15): Deferred<ResponsePageList<MainSeekBean>>

    /**
     * @description 苏肯教室列表
     */
    @POST("http://api.example:10001/api/1.0/VideoInformation/getBrivitorClassroom/page/{pageNum}/{pageSize}")
    fun requestMainBrivitorJTAsync(@Body mBrivitorJtParams: BrivitorJtParams,
                                @Path("pageNum") pageNum:Int,
                                @Path("pageSize") pageSize:Int? = 15): Deferred<ResponsePageList<BrivitorJTBean>>

    /**
     * @description 获取天气数据列表
     */
    @POST("/api/1.1/ForecastWeather/getDataByCon")
    fun requestMainWeatherAsync(@Body weatherParams: WeatherParams): Deferred<ResponseList<WeatherInfoData>>

    /**
     * @description 获取地址信息
     */
    @GET("/v3/geocode/regeo?key=YOUR_MAP_API_KEY")
    fun requestAddressAsync(@Query("location") location:String?,
                            @Query("roadlevel")  roadlevel:String? = "0",
                            @Query("batch") batch:Boolean? = false,
                            @Query("extensions")  extensions:String? = "all"): Deferred<Response<AddressInfoBean>>


}
