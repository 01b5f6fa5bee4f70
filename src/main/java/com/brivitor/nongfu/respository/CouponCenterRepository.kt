/*
 * Fetches the coupon center list, claims a coupon and loads paged coupon lists over the network.
 * Each call builds a ShoppingApi client on the IO dispatcher, awaits one endpoint and hands the
 * response to a BaseRepository handler that wraps it in a Resource. Any exception thrown becomes
 * Resource.error instead of reaching the caller.
 */
package com.brivitor.nongfu.respository

import com.brivitor.nongfu.respository.api.CouponChildParams
import com.brivitor.nongfu.respository.api.CouponParams
import com.brivitor.nongfu.respository.api.ShoppingApi
import com.brivitor.nongfu.respository.bean.Coupon
import com.brivitor.nongfu.respository.bean.CouponCenterBean
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CouponCenterRepository :BaseRepository(){

    suspend fun requestCouponCenter():Resource<ArrayList<CouponCenterBean>>{
        try {
            // The client is built and the request awaited off the calling dispatcher, so callers
            // on the main thread are not blocked.
            return withContext(Dispatchers.IO){
                val api: ShoppingApi =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
                handleListResult(api.requestCouponCenterAsync())
            }
        }catch (e:Exception){
            // A null exception message still yields an error Resource, since calling toString on
            // null gives the text "null".
            return Resource.error(e.message.toString())
        }
    }

    suspend fun requestReceiveCoupon(couponParams: CouponParams):Resource<String>{
        try {
            return withContext(Dispatchers.IO){
                val api: ShoppingApi =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
                handleResult(api.requestReceiveCouponAsync(couponParams))
            }
        }catch (e:Exception){
            return Resource.error(e.message.toString())
        }
    }

    /**
     * pageNum is forwarded unchanged, and pageSize is 15 unless the caller passes another value.
     */
    suspend fun requestChildCouponList(couponParams: CouponChildParams,pageNum:Int,
                                       pageSize: Int = 15
    ):Resource<PageListData<Coupon>>{
        try {
            return withContext(Dispatchers.IO){
                val api: ShoppingApi =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
                handlePageListResult(api.requestCouponTypeListAsync(
                couponParams,pageNum,pageSize
                ))
            }
        }catch (e:Exception){
            return Resource.error(e.message.toString())
        }
    }
}
