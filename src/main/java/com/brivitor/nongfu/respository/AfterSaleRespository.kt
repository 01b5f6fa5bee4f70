/*
 * Wraps five after-sale order endpoints as suspend functions that return a Resource instead of
 * throwing. Each method switches to Dispatchers.IO, builds an OrderApi client from RetrofitFactory
 * against the same base address, makes one request and hands the response to a BaseRepository
 * handler. Any Exception raised while building the client, sending the request or handling the
 * response becomes Resource.error, so callers inspect the Resource instead of wrapping calls in
 * try/catch. The methods keep no shared state and need no call order.
 */
package com.brivitor.nongfu.respository

import com.brivitor.nongfu.respository.api.AddAfterSaleParams
import com.brivitor.nongfu.respository.api.AfterSaleParams
import com.brivitor.nongfu.respository.api.OrderApi
import com.brivitor.nongfu.respository.api.RequestParams
import com.brivitor.nongfu.respository.api.UploadLogisticsParams
import com.brivitor.nongfu.respository.bean.order.AddAfterSaleBean
import com.brivitor.nongfu.respository.bean.order.AfterSaleBean
import com.brivitor.nongfu.respository.bean.order.AfterSaleGoodsDetailBean
import com.brivitor.nongfu.respository.bean.order.UploadLogistBean
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AfterSaleRespository : BaseRepository(){
    //售后商品详情
    suspend fun requestAfterSaleGoodsDetailAsync(afterSaleParams: AfterSaleParams): Resource<AfterSaleGoodsDetailBean> {
        return try {
            // Runs client creation and the request on the IO pool, so callers can invoke this from
            // a coroutine on the main thread.
            withContext(Dispatchers.IO) {
                val retrofit = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                val aftersaleGoods = retrofit.requestAfterSaleGoodsDetailAsync(
                    afterSaleParams
                )
                handleResult(aftersaleGoods)
            }
        }catch (e:Exception){
            // If the exception has no message, toString on the null gives the text "null", so the
            // error Resource still gets a non-null string.
            Resource.error(e.message.toString())
        }
    }
    //提交售后详情页面
    suspend fun requestAddAfterSaleAsync(addAfterSaleParams: AddAfterSaleParams): Resource<AddAfterSaleBean> {
        return try {
            withContext(Dispatchers.IO) {
                val retrofit = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                val addAfterSale = retrofit.requestAddAfterSaleAsync(
                    addAfterSaleParams
                )
                handleResult(addAfterSale)
            }
        }catch (e:Exception){
            Resource.error(e.message.toString())
        }
    }
    //查询售后详情页面
    suspend fun requestAfterSaleListDetailAsync(aftersaleId:String): Resource<AfterSaleBean> {
        return try {
            withContext(Dispatchers.IO) {
                val retrofit = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                val afterSaleList = retrofit.requestAfterSaleListDetailAsync(
                    aftersaleId
                )
                handleResult(afterSaleList)
            }
        }catch (e:Exception){
            Resource.error(e.message.toString())
        }
    }
    /**
     * Uploads logistics details for an after-sale and returns the handled response as
     * UploadLogistBean, following the same IO and error pattern as the methods above.
     */
    suspend fun requestUploadLogisticsAsync(uploadLogisticsParams: UploadLogisticsParams):Resource<UploadLogistBean>{
        return try {
            withContext(Dispatchers.IO) {
                val retrofit = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                val afterSaleList = retrofit.requestUploadLogisticsAsync(
                    uploadLogisticsParams
                )
                handleResult(afterSaleList)
            }
        }catch (e:Exception){
            Resource.error(e.message.toString())
        }
    }
    /**
     * 售后列表
     */
    suspend fun requestAddAfterSaleListAsync(pageNum:Int , pageSize:Int?=15): Resource<PageListData<AfterSaleBean>> {
        return try {
            withContext(Dispatchers.IO) {
                val retrofit = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                // Sends a new, empty RequestParams together with the paging values. pageSize
                // defaults to 15, and an explicit null from the caller is forwarded as null.
                val addAfterSale = retrofit.requestAfterSaleListAsync(
                    RequestParams(),pageNum, pageSize
                )
                // Uses handlePageListResult rather than handleResult because this response is a
                // page of AfterSaleBean items wrapped in PageListData.
                handlePageListResult(addAfterSale)
            }
        }catch (e:Exception){
            Resource.error(e.message.toString())
        }
    }
}
