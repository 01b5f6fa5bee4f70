/*
 * Declares the shopping module's HTTP endpoints as a Retrofit service, covering products, brands,
 * categories, suppliers, cart, coupons, set meals, orders, group-buy and flash-sale lists. Every
 * method carries an absolute URL, so Retrofit sends it to that host and port rather than to its
 * base URL. Each method returns a kotlinx Deferred. The Deferred wraps Response for a single
 * object, ResponseList for a plain list and ResponsePageList for paged results. Parameter objects
 * are encoded by the Retrofit instance's converter. The methods taking a raw RequestBody leave the
 * encoding and media type to the caller.
 */
package com.brivitor.nongfu.respository.api

import com.brivitor.nongfu.respository.bean.AddCartBean
import com.brivitor.nongfu.respository.bean.ConfirmNormsBean
import com.brivitor.nongfu.respository.bean.Coupon
import com.brivitor.nongfu.respository.bean.CouponCenterBean
import com.brivitor.nongfu.respository.bean.FamousBean
import com.brivitor.nongfu.respository.bean.FamousStreetEntity
import com.brivitor.nongfu.respository.bean.NormsDetailBean
import com.brivitor.nongfu.respository.bean.NoticeBean
import com.brivitor.nongfu.respository.bean.PackageDetailBean
import com.brivitor.nongfu.respository.bean.SetMealDetailBean
import com.brivitor.nongfu.respository.bean.SetMealTypeBean
import com.brivitor.nongfu.respository.bean.ShopActivityTimeBean
import com.brivitor.nongfu.respository.bean.ShopClassBean
import com.brivitor.nongfu.respository.bean.ShopDetailBean
import com.brivitor.nongfu.respository.bean.ShopPurChaseBean
import com.brivitor.nongfu.respository.bean.ShopSeckillBean
import com.brivitor.nongfu.respository.bean.ShopingCatInfomation
import com.brivitor.nongfu.respository.bean.SupplierBean
import com.brivitor.nongfu.respository.bean.order.ConfirmBean
import com.brivitor.nongfu.respository.bean.order.ConfirmOrderBean
import com.galvimex.core.netwok.result.Response
import com.galvimex.core.netwok.result.ResponseList
import com.galvimex.core.netwok.result.ResponsePageList
import com.galvimex.core.netwok.retrofit.ApiCallback
import kotlinx.coroutines.Deferred
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit can build this proxy only when its builder has a call adapter that yields Deferred,
 * because Retrofit cannot return one on its own. Paged methods put page and pageSize into path
 * segments, and Retrofit throws IllegalArgumentException for a null path value. So
 * requestFamousAsync's Int? pageSize must not be passed as null; omitting it uses the Kotlin
 * default of 15. Some methods share a URL and body type and differ only by name, such as the two
 * product list calls and the two kind-based product calls. requestNoticeListAsync fixes page 1 and
 * size 20 in its path.
 */
interface ShoppingApi : ApiCallback {
    /**
     * 购物模块-商品列表
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingProduct/getShoppingProductListInPc/{page}/{pageSize}")
    fun requestShoppingListAsync(@Body params: GoodsParams,
                             @Path(value = "page") page: Int,
                             @Path(value = "pageSize") pageSize: Int): Deferred<ResponsePageList<ShopDetailBean>>

    /**
     * 购物模块-品牌馆商品列表
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingProduct/getShoppingProductListInPc/{page}/{pageSize}")
    fun requestBrandShoppingListAsync(@Body params: GoodsParams,
                             @Path(value = "page") page: Int,
                             @Path(value = "pageSize") pageSize: Int): Deferred<ResponsePageList<ShopDetailBean>>

    /**
     * 购物模块-品牌接口
     */
    @POST("http://api.shop.example:10001/api/1.0/brand/getBrandListOrderBySort/{page}/{pageSize}")
    fun requestFamousAsync(@Body params: RequestParams,
                           @Path(value = "page") page: Int,
                           @Path(value = "pageSize") pageSize: Int? = 15
                          ): Deferred<ResponsePageList<FamousBean>>


    /**
     * 购物模块-首页商品
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingProduct/getShoppingProductListByKind")
    fun requestTJGoodsListAsync(@Body params: ShopIndexParams): Deferred<ResponseList<ShopDetailBean?>>

    /**
     * 购物模块-品牌街
     */
    @POST("http://api.shop.example:10001/api/1.0/brand/getBrandOrderBySort")
    fun requestFamousStreetListAsync(@Body params: ShopFamousParams): Deferred<ResponseList<FamousStreetEntity?>>

    /**
     * 购物模块-首页商品
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingProduct/getShoppingProductListByKind")
    fun requestIndexGoodsListAsync(@Body params: ShopIndexParams): Deferred<ResponseList<ShopDetailBean?>>

    /**
     * 购物模块-获取商品分类
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingProduct/getShoppingProduct")
    fun requestShopClassListAsync(@Body params: ClassParams): Deferred<ResponseList<ShopClassBean?>>

    /**
     * 购物模块-获取供应商
     */
    @POST("http://api.shop.example:10001/api/1.0/merchants/getShoppingMerchants")
    fun requestShopSupplierListAsync(@Body params: SupplierParams): Deferred<ResponseList<SupplierBean>>

    /**
     * 购物模块-获取商品详情
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingProduct/getShoppingProductById")
    fun requestGoodsDetailAsync(@Body params: DetailParams): Deferred<Response<ShopDetailBean>>

    /**
     * 购物模块-获取商品型号列表
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingProduct/getModelList")
    fun requestModelListAsync(@Body param: ModelParams): Deferred<Response<ShopDetailBean>>

    /**
     * 商品购物车-批量删除
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingCat/removeShoppingCatInfoBatch")
    fun requestDeleteCartAsync(@Body params: DeleteCartParams): Deferred<Response<String>>

    /**
     * 商品购物车-编辑
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingCat/editShoppingCatInfo")
    fun requestEditCartAsync(@Body params: EditCartParams): Deferred<Response<String>>

    /**
     * 商品购物车-获取购物车列表
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingCat/queryShoppingCatList")
    fun requestCartListAsync(@Body params: RequestParams): Deferred<Response<ConfirmNormsBean>>

    /**
     * 商品购物车-加入购物车
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingCat/addShoppingCat")
    fun requestAddCartAsync(@Body params: AddCartParams) : Deferred<Response<AddCartBean?>>

    /**
     * 获取商品规格信息
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingProduct/getShoppingProductDetails")
    fun requestNormsDetailAsync(@Body params: NormsParams): Deferred<Response<NormsDetailBean?>>

    /**
     * 获取优惠券列表
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingCoupon/getCouponByTypeForPlatUser/{page}/{pageSize}")
    fun requestCouponTypeListAsync(@Body params: CouponChildParams,
                                   @Path(value = "page") page: Int,
                                   @Path(value = "pageSize") pageSize: Int): Deferred<ResponsePageList<Coupon?>>

    /**
     * 获取消息列表
     */
    @POST("http://api.shop.example:10001/api/1.0/SysInform/queryNoRead/page/1/20")
    fun requestNoticeListAsync(@Body params: QueryNoReadParams): Deferred<ResponsePageList<NoticeBean>>

    /**
     * 领取优惠券
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingCoupon/receiveCoupon")
    fun requestReceiveCouponAsync(@Body params: CouponParams): Deferred<Response<String>>

    /**
     * 获取优惠券中心
     */
    @GET("http://api.shop.example:10001/api/1.0/shoppingCoupon/getCouponForPlatUser")
    fun requestCouponCenterAsync(): Deferred<ResponseList<CouponCenterBean>>

    /**
     * 获取套餐分类
     */
    @GET("http://api.shop.example:10001/api/1.0/shoppingPackage/getShoppingPackageType/mobile")
    fun requestSetMealTypeListAsync(): Deferred<ResponseList<SetMealTypeBean>>

    /**
     * 获取套餐列表
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingPackage/getShoppingPackageInformationList/{page}/{pageSize}")
    fun requestSetMealListAsync(@Body params: SetMealParams,
                                @Path(value = "page") page: Int,
                                @Path(value = "pageSize") pageSize: Int): Deferred<ResponsePageList<SetMealDetailBean>>

    /**
     * 获取套餐详情
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingPackage/getShoppingPackageInformationById")
    fun requestSetMealDetailAsync(@Body params: SetMealDetailParams): Deferred<Response<SetMealDetailBean>>

    /**
     * 获取套餐包详情
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingPackage/getPackageDetails")
    fun requestPackageDetailAsync(@Body params: PackageDetailParams): Deferred<Response<PackageDetailBean>>

    /**
     * 添加商品套餐
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingCat/addPackage")
    fun requestAddCartPackageAsync(@Body params: AddCartPackageParams): Deferred<Response<AddCartBean?>>

    /**
     *  商品购物车-编辑套餐
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingCat/editPackage")
    fun requestEditCartPackageAsync(@Body params: EditCartPackageParams): Deferred<ResponseList<ShopingCatInfomation>>

    /**
     * 商品套餐订单-确认订单
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingOrder/packageDealAmountCalculate")
    fun requestConfirmSetMealAsync(@Body params: ConfirmSetMealParams): Deferred<Response<ConfirmOrderBean>>

    /**
     * Posts the same ConfirmSetMealParams to the same packageDealAmountCalculate endpoint as
     * requestConfirmSetMealAsync. Its data is declared as Any, so the converter picks the runtime
     * type of the payload instead of mapping it onto ConfirmOrderBean. A caller must check and
     * cast the fields itself, and a shape mismatch then shows up where the value is used rather
     * than during decoding. The two methods are independent, and each call issues its own request.
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingOrder/packageDealAmountCalculate")
    fun requestConfirmSetMealAsync1(@Body params: ConfirmSetMealParams): Deferred<Response<Any>>

    /**
     * 商品套餐订单-结算套餐接口
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingOrder/addProducts")
    fun requestApplySetMealAsync(@Body body: RequestBody): Deferred<Response<ConfirmBean>>

    /**
     * 商品-待接订单-结算接口
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingOrder/amountCalculate")
    fun requestWaitConfirmOrderAsync(@Body params: ConfirmOrderParams) : Deferred<Response<ConfirmOrderBean>>

    /**
     * Counterpart of requestWaitConfirmOrderAsync on the amountCalculate endpoint, with the same
     * ConfirmOrderParams body, but the result is typed Any. The caller receives whatever object
     * the configured converter produces for Any, so consuming code depends on that converter
     * rather than on ConfirmOrderBean's fields. The nearby editAddressCalculate and
     * addShoppingOrderNo calls take a prebuilt RequestBody, whereas this method still takes a
     * typed params object.
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingOrder/amountCalculate")
    fun requestWaitConfirmOrderAsync1(@Body params: ConfirmOrderParams) : Deferred<Response<Any>>

    /**
     * 商品-待接订单-页面修改地址
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingOrder/editAddressCalculate")
    fun requestEditWaitConfirmOrderAsync(@Body body: RequestBody): Deferred<Response<ConfirmOrderBean>>

    /**
     * 商品套餐订单-结算套餐接口-页面修改地址
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingOrder/editPageAddressCalculate")
    fun requestEditSetMealAsync(@Body body: RequestBody): Deferred<Response<ConfirmOrderBean>>

    /**
     * 商品套餐订单-提交确认订单
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingOrder/addShoppingOrderNo")
    fun requestCommitConfirmOrderAsync(@Body body: RequestBody): Deferred<Response<ConfirmBean>>

    /**
     * 商品规格-按仓库计算
     */
    @POST("http://api.shop.example:10001/api/1.0/shoppingOrder/depotCalculate")
    fun requestConfirmNormsAsync(@Body params: ConfirmNormParams) : Deferred<Response<ConfirmNormsBean>>

    /**
     * 获取拼购时间
     */
    @GET("http://api.shop.example:10001/api/1.0/groupShopping/getOnGroupAndGroupEndTime")
    fun requestPurChaseTimeAsync(): Deferred<Response<ShopActivityTimeBean>>


    /**
     * 获取拼购信息列表
     */
    @POST("http://api.shop.example:10001/api/1.0/groupShopping/grouplList/{page}/{pageSize}")
    fun requestPurChaseListAsync(@Body params: RequestParams,
                                 @Path(value = "page") page: Int,
                                 @Path(value = "pageSize") pageSize: Int): Deferred<ResponsePageList<ShopPurChaseBean>>

    /**
     * 获取秒杀时间
     */
    @GET("http://api.shop.example:10001/api/1.0/seckillShopping/getOnSeckillAndSeckillEndTime")
    fun requestSeckKillTimeAsync(): Deferred<Response<ShopActivityTimeBean>>

    /**
     * 获取秒杀信息列表
     */
    @POST("http://api.shop.example:10001/api/1.0/seckillShopping/seckillList/{page}/{pageSize}")
    fun requestSeckKillListAsync(@Body params: RequestParams,
                                 @Path(value = "page") page: Int,
                                 @Path(value = "pageSize") pageSize: Int): Deferred<ResponsePageList<ShopSeckillBean>>
}
