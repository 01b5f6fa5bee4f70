/*
 * Declares the Retrofit endpoints behind the order center: paged order and after-sale lists,
 * cancel, confirm receipt, delete, detail and logistics lookups, payment through several channels,
 * comments, after-sale submission, favorites, pay-method lists and invoice queries. Every path is
 * an absolute URL, so Retrofit uses it as written instead of resolving it against the client's
 * base URL. Each method returns a Deferred, so it must be called from a coroutine and awaited, and
 * the Retrofit instance needs a call adapter that produces Deferred. The paged methods put pageNum
 * and pageSize into the path, and pageSize defaults to 15 when a Kotlin caller leaves it out.
 * Passing null explicitly for pageSize makes Retrofit reject the call, because path values must
 * not be null. Results arrive wrapped in Response, ResponseList or ResponsePageList, matching
 * whether one bean, a plain list or a paged list is expected.
 */
package com.brivitor.nongfu.respository.api

import com.brivitor.nongfu.respository.bean.SXBean
import com.brivitor.nongfu.respository.bean.WXBean
import com.brivitor.nongfu.respository.bean.ZYBean
import com.brivitor.nongfu.respository.bean.order.AddAfterSaleBean
import com.brivitor.nongfu.respository.bean.order.AfterSaleBean
import com.brivitor.nongfu.respository.bean.order.AfterSaleGoodsDetailBean
import com.brivitor.nongfu.respository.bean.order.CollectionBean
import com.brivitor.nongfu.respository.bean.order.InvoiceBean
import com.brivitor.nongfu.respository.bean.order.LogisticsBean
import com.brivitor.nongfu.respository.bean.order.OrderCenterBean
import com.brivitor.nongfu.respository.bean.order.OrderCommentBean
import com.brivitor.nongfu.respository.bean.order.PayMethodBean
import com.brivitor.nongfu.respository.bean.order.UploadLogistBean
import com.galvimex.core.netwok.result.Response
import com.galvimex.core.netwok.result.ResponseList
import com.galvimex.core.netwok.result.ResponsePageList
import com.galvimex.core.netwok.retrofit.ApiCallback

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * 商品订单api
 */
interface OrderApi : ApiCallback {

    /**
     * 查询订单中心
     */
    @POST("http://shop-api.example:10001/api/1.0/shoppingOrder/getShoppingOrderList/{pageNum}/{pageSize}")
    fun requestOrderCenterAsync(
        @Body orderParams: OrderParams,
        @Path("pageNum") pageNum: Int,
        @Path("pageSize") pageSize: Int? = 15
    ): Deferred<ResponsePageList<OrderCenterBean>>


    /**
     * 取消订单
     */
    @POST("http://shop-api.example:10001/api/1.0/shoppingOrder/cancelShoppingOder")
    fun requestOrderCancellAsync(@Body orderPayParams: OrderPayParams): Deferred<Response<String>>

    /**
     * 确认收货
     */
    @POST("http://shop-api.example:10001/api/1.0/shoppingOrder/receiveShoppingOder")
    fun requestOrderConfirmGoodsAsync(@Body orderPayParams: OrderPayParams): Deferred<Response<String>>


    /**
     * 删除订单
     */
    @POST("http://shop-api.example:10001/api/1.0/shoppingOrder/deleteCancelShoppingOder")
    fun requestOrderDeleteAsync(@Body orderPayParams: OrderPayParams): Deferred<Response<String>>

    /**
     * 任意支付方式订单支付：
     */
    @POST("http://shop-api.example:10001/api/1.0/shoppingOrder/shoppingPayPay")
    fun requestOrderPayAsync(@Body orderPayParams: OrderPayParams): Deferred<Response<String>>

    /**
     * 查询商品订单详情：
     */
    @POST("http://shop-api.example:10001/api/1.0/shoppingOrder/getShoppingOrderMxBychildOrderNo")
    fun requestOrderMXAsync(@Body shopOrderMxParams: ShopOrderMxParams): Deferred<Response<OrderCenterBean>>

    /**
     * 查询物流信息
     */
    @GET("http://shop-api.example:10001/api/1.0/shoppingOrder/selectLogistics/{id}")
    fun requestLogisticsInfoAsync(@Path("id") id: String): Deferred<Response<LogisticsBean>>


    /**
     * Posts ZYPayParams to the appNhApp pay endpoint and returns a ZYBean. The credit and WeChat
     * calls below follow the same pattern, but each payment channel has its own request type and
     * its own result bean, so their results cannot be handled as one type. Order cancel, receipt,
     * delete and the generic pay call above instead share OrderPayParams and return only a String
     * payload.
     */
    @POST("http://shop-api.example:10001/api/1.0/pay/appNhApp")
    fun requestZYPayAsync(@Body zyPayParams: ZYPayParams): Deferred<Response<ZYBean>>


    /**
     * 信用支付
     */
    @POST("http://shop-api.example:10001/api/1.0/pay/creditPay")
    fun requestSXPayAsync(@Body sxPayParams: SXPayParams): Deferred<Response<SXBean>>

    /**
     * 微信支付
     */
    @POST("http://shop-api.example:10001/api/1.0/pay/wechatPay")
    fun requestWXPayAsync(@Body wxPayParams: WxPayParams): Deferred<Response<WXBean>>


    //订单商品评价
    @POST("http://shop-api.example:10001/api/1.0/shopComment/addShoppingCommment")
    fun requestAddCommentAsync(@Body addCommentParams: AddCommentParams): Deferred<Response<OrderCommentBean>>

    /**
     * Posts AfterSaleParams to the selectOrderMxByShop endpoint and returns a single
     * AfterSaleGoodsDetailBean wrapped in Response, not a list. It sits beside the after-sale add,
     * detail, list and logistics-upload calls, which use the ShoppingAjuster endpoints and the
     * AddAfterSaleBean, AfterSaleBean and UploadLogistBean result types.
     */
    @POST("http://shop-api.example:10001/api/1.0/ShoppingOrderMx/selectOrderMxByShop")
    fun requestAfterSaleGoodsDetailAsync(@Body afterSaleParams: AfterSaleParams)
            : Deferred<Response<AfterSaleGoodsDetailBean>>

    //添加售后订单
    @POST("http://shop-api.example:10001/api/1.0/ShoppingAjuster/add")
    fun requestAddAfterSaleAsync(@Body addAfterSaleParams: AddAfterSaleParams)
            : Deferred<Response<AddAfterSaleBean>>

    //售后订单详情
    @GET("http://shop-api.example:10001/api/1.0/ShoppingAjuster/{aftersaleId}")
    fun requestAfterSaleListDetailAsync(@Path("aftersaleId") aftersaleId: String)
            : Deferred<Response<AfterSaleBean>>

    //售后订单列表
    @POST("http://shop-api.example:10001/api/1.0/ShoppingAjuster/listShoppingAjuster/page/{pageNum}/{pageSize}")
    fun requestAfterSaleListAsync(@Body requestParams: RequestParams,
                                             @Path("pageNum") pageNum: Int,
                                             @Path("pageSize") pageSize: Int? = 15)
            : Deferred<ResponsePageList<AfterSaleBean>>

    //上传物流信息
    @POST("http://shop-api.example:10001/api/1.0/ShoppingAjusterLogistics/add")
    fun requestUploadLogisticsAsync(@Body uploadLogisticsParams: UploadLogisticsParams)
            : Deferred<Response<UploadLogistBean>>


    //订单收藏
    @POST("http://shop-api.example:10001/api/1.0/shoppingFavorites/addShoppingFavorites")
    fun requestOrderAddFavoritiesAsync(@Body shopNoParams: ShopNoParams): Deferred<Response<CollectionBean>>


    //取消订单收藏
    @POST("http://shop-api.example:10001/api/1.0/shoppingFavorites/removeShoppingFavorites")
    fun requestOrderCancellFavoritiesAsync(@Body shopNoParams: ShopNoParams): Deferred<Response<Boolean>>


    //查询订单中心收藏列表
    @POST("http://shop-api.example:10001/api/1.0/shoppingFavorites/selectShoppingInFavoritrs/{pageNum}/{pageSize}")
    fun requestOrderFavoritiesListAsync(
        @Body defaultParams: DefaultParams,
        @Path("pageNum") pageNum: Int,
        @Path("pageSize") pageSize: Int? = 15
    ): Deferred<Response<OrderCenterBean>>


    //查询商品是否收藏
    @POST("http://shop-api.example:10001/api/1.0/shoppingFavorites/selectShoppingIsExistFavoritrs")
    fun requestOrderIsFavoritiesAsync(@Body shopNoParams: ShopNoParams): Deferred<Response<Boolean>>


    /**
     * Targets addShoppingFavorite, which differs by one letter from the addShoppingFavorites path
     * used by requestOrderAddFavoritiesAsync. It takes ShopNoMoreParams instead of ShopNoParams,
     * while both calls return a CollectionBean.
     */
    @POST("http://shop-api.example:10001/api/1.0/shoppingFavorites/addShoppingFavorite")
    fun requestOrderAddMoreFavoritiesAsync(@Body shopNoMoreParams: ShopNoMoreParams): Deferred<Response<CollectionBean>>

    //订单支付方式请求
    @POST("http://shop-api.example:10001/api/1.0/PayManagementMx/list")
    fun requestPayMethodAsync(@Body payMehthodParams: PayMehthodParams): Deferred<ResponseList<PayMethodBean>>


    /**
     * 发票
     */
    @POST("http://shop-api.example:10001/api/1.0/ShopUserInvoiceService/selectUserInvoice")
    fun requestSelectUserInvoiceAsync(@Body invoiceParams: InvoiceParams)
            : Deferred<ResponseList<InvoiceBean>>
}
