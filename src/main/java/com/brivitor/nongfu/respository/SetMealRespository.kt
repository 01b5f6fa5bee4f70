/*
 * Set-meal (package) repository: each suspend function asks RetrofitFactory for a ShoppingApi
 * client at a fixed base URL, calls one endpoint that returns a deferred result, and passes it to
 * a BaseRepository handler (handleResult, handleListResult or handlePageListResult), which turns
 * it into a Resource. Any failure other than cancellation is caught and returned as Resource.error
 * with the exception's message, so callers get errors as values rather than exceptions. No state
 * is kept between calls, and the functions have no required call order. The edit and apply calls
 * serialize a HashMap with Gson into a JSON request body instead of passing a typed params object.
 */
package com.brivitor.nongfu.respository

import com.google.gson.Gson
import com.brivitor.nongfu.respository.api.AddCartPackageParams
import com.brivitor.nongfu.respository.api.ConfirmSetMealParams
import com.brivitor.nongfu.respository.api.PackageDetailParams
import com.brivitor.nongfu.respository.api.SetMealDetailParams
import com.brivitor.nongfu.respository.api.SetMealParams
import com.brivitor.nongfu.respository.api.ShoppingApi
import com.brivitor.nongfu.respository.bean.AddCartBean
import com.brivitor.nongfu.respository.bean.PackageDetailBean
import com.brivitor.nongfu.respository.bean.SetMealDetailBean
import com.brivitor.nongfu.respository.bean.SetMealTypeBean
import com.brivitor.nongfu.respository.bean.order.ConfirmBean
import com.brivitor.nongfu.respository.bean.order.ConfirmOrderBean
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody

class SetMealRespository : BaseRepository() {

    /**
     * 获取套餐列表
     */
    suspend fun requestSetMealList(
        setMealParams: SetMealParams, pageNum: Int, pageSize: Int? = 15
    ): Resource<PageListData<SetMealDetailBean>> {
        // The CancellationException from a cancelled coroutine is rethrown in the Exception
        // catch, so cancellation propagates instead of coming back as an error Resource.
        return try {
            // The client lookup, the request and the result handling all run on Dispatchers.IO,
            // and any exception thrown inside withContext reaches the catch below.
            withContext(Dispatchers.IO) {
                val instance =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
                // The default of 15 only applies when pageSize is omitted; an explicit null throws
                // NullPointerException here, which the catch turns into an error Resource.
                val deferred = instance.requestSetMealListAsync(setMealParams, pageNum, pageSize!!)
                // handlePageListResult wraps the paged payload in PageListData, unlike
                // handleResult, which is used for single objects.
                handlePageListResult(deferred)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // A null message is turned into the text "null" by toString, so the error Resource
            // always carries a non-null string.
            return Resource.error(e.message.toString())
        }
    }

    /**
     * 获取套餐分类
     */
    suspend fun requestSetMealTypeList(): Resource<ArrayList<SetMealTypeBean>> {
        return try {
            withContext(Dispatchers.IO) {
                val instance =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
                val deferred = instance.requestSetMealTypeListAsync()
                // handleListResult gives an ArrayList of categories rather than a paged wrapper,
                // since this endpoint takes no page arguments.
                handleListResult(deferred)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            return Resource.error(e.message.toString())
        }
    }

    /**
     * 套餐添加购物车
     */
    suspend fun requestPackageConfirmNorms(addCartParams: AddCartPackageParams): Resource<AddCartBean> {
        // This function has no withContext, so the client lookup and handleResult run in the
        // caller's coroutine context.
        return try {
            val instance =
                RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
            val deferred = instance.requestAddCartPackageAsync(addCartParams)
            handleResult(deferred)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            return Resource.error(e.message.toString())
        }
    }

    /**
     * 套餐详情
     */
    suspend fun requestPackageDetailAsync(packageDetailParams: PackageDetailParams): Resource<PackageDetailBean> {
        // Like requestPackageConfirmNorms, this runs in the caller's context rather than switching
        // to Dispatchers.IO.
        return try {
            val instance =
                RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
            val deferred = instance.requestPackageDetailAsync(packageDetailParams)
            handleResult(deferred)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            return Resource.error(e.message.toString())
        }
    }

    /**
     * 获取套餐详情
     */
    suspend fun requestSetMealDetail(setMealDetailParams: SetMealDetailParams): Resource<SetMealDetailBean> {
        return try {
            withContext(Dispatchers.IO) {
                val instance =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
                val deferred = instance.requestSetMealDetailAsync(setMealDetailParams)
                handleResult(deferred)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Here the catch block's value becomes the result of the try expression, with no
            // explicit return; callers see the same error Resource either way.
            Resource.error(e.message.toString())
        }
    }

    //  获取确认套餐信息
    suspend fun requestWaitConfirmSetMeal(confirmSetMealParams: ConfirmSetMealParams): Resource<ConfirmOrderBean> {
        return try {
            withContext(Dispatchers.IO) {
                val instance =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
                val deferred = instance.requestConfirmSetMealAsync(confirmSetMealParams)
                handleResult(deferred)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }
    //  获取修改的套餐信息
    suspend fun requestWaitConfirmSetMeal1(confirmSetMealParams: ConfirmSetMealParams): Resource<Any> {
        return try {
            withContext(Dispatchers.IO) {
                val instance =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
                val deferred = instance.requestConfirmSetMealAsync1(confirmSetMealParams)
                handleResult(deferred)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    //  修改套餐信息
    suspend fun requestEditSetMeal(hashMap: HashMap<String, Any?>): Resource<ConfirmOrderBean> {
        return try {
            withContext(Dispatchers.IO) {
                // Gson's default settings leave out map entries whose value is null, so a key
                // mapped to null does not appear in the JSON at all.
                val toJson = Gson().toJson(hashMap)
                val body: RequestBody =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson)
                val instance =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
                val deferred = instance.requestEditSetMealAsync(body)
                handleResult(deferred)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * 套餐提交审请
     */
    suspend fun requestApplySetMealAsync(
        hashMap: HashMap<String, Any?>
    ): Resource<ConfirmBean> {
        return try {
            withContext(Dispatchers.IO) {
                // Each map key becomes a top-level field of the JSON object, so callers must use
                // the field names the endpoint expects; for example, a map of "id" to 5 is sent as
                // {"id":5}.
                val toJson = Gson().toJson(hashMap)
                val body: RequestBody =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson)
                val instance =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
                val deferred = instance.requestApplySetMealAsync(body)
                // handleResult turns the response into a Resource<ConfirmBean>, the same handling
                // the other single-object calls use.
                handleResult(deferred)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }
}
