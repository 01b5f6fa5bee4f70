/*
 * Declares the Retrofit endpoints the app calls for accounts, login and role switching, region and
 * dictionary lookups, counters, delivery addresses, machinery sign-up, work orders and sales staff
 * login. Each method returns a Deferred, so a caller starts the request at once and later awaits,
 * from a coroutine, the parsed Response, ResponseList or ResponsePageList wrapper. Parameter
 * objects are sent as request bodies, while ids, statuses and page numbers are placed into the
 * path, where Retrofit URL-encodes them. Several operations share one server path and differ only
 * in the body class and the bean the reply is parsed into, so the method called decides how the
 * same reply is read. Paged calls take pageNum and a nullable page size that defaults to 15;
 * Retrofit rejects a null path value, so passing null explicitly fails before any request is sent.
 * The counter calls fix page 1 and size 1 in the path and declare their items as Any, so no item
 * bean is parsed.
 */
package com.brivitor.nongfu.respository.api

import com.brivitor.nongfu.respository.bean.AgreeBean
import com.brivitor.nongfu.respository.bean.AssignCustomerBean
import com.brivitor.nongfu.respository.bean.CityBean
import com.brivitor.nongfu.respository.bean.CreaditBean
import com.brivitor.nongfu.respository.bean.CustomerBean
import com.brivitor.nongfu.respository.bean.CustomerIdentityBean
import com.brivitor.nongfu.respository.bean.DeliveryAddressBean
import com.brivitor.nongfu.respository.bean.EarnestWayBean
import com.brivitor.nongfu.respository.bean.ExpertTypeBean
import com.brivitor.nongfu.respository.bean.FeedBackBean
import com.brivitor.nongfu.respository.bean.FlyTypeBean
import com.brivitor.nongfu.respository.bean.IconNumBean
import com.brivitor.nongfu.respository.bean.IdentityBean
import com.brivitor.nongfu.respository.bean.JinrongBean
import com.brivitor.nongfu.respository.bean.LoginBean
import com.brivitor.nongfu.respository.bean.MachineryBrandBean
import com.brivitor.nongfu.respository.bean.MachineryStatusBean
import com.brivitor.nongfu.respository.bean.MineOrderNum
import com.brivitor.nongfu.respository.bean.NongjiNumBean
import com.brivitor.nongfu.respository.bean.PlaneStatusBean
import com.brivitor.nongfu.respository.bean.PracticeBean
import com.brivitor.nongfu.respository.bean.RegisterMachineryBean
import com.brivitor.nongfu.respository.bean.RegisterPaintCateGoryBean
import com.brivitor.nongfu.respository.bean.SaleLoginBean
import com.brivitor.nongfu.respository.bean.SalePicCodeBean
import com.brivitor.nongfu.respository.bean.SaleUserInfo
import com.brivitor.nongfu.respository.bean.SupplyDemandBean
import com.brivitor.nongfu.respository.bean.TowItemBean
import com.brivitor.nongfu.respository.bean.UploadFileBean
import com.brivitor.nongfu.respository.bean.UploadMachineryBean
import com.brivitor.nongfu.respository.bean.UserInfo
import com.brivitor.nongfu.respository.bean.VerBean
import com.brivitor.nongfu.respository.bean.WaitListBean
import com.brivitor.nongfu.respository.bean.WorkInfoBean
import com.brivitor.nongfu.respository.bean.WorkNumBean
import com.brivitor.nongfu.respository.bean.WorkProfitBean
import com.brivitor.nongfu.respository.bean.WorkTypeBean
import com.brivitor.nongfu.respository.bean.WorkVarietyBean
import com.brivitor.nongfu.respository.bean.WorkWaitListBean
import com.brivitor.nongfu.respository.bean.shangmenBean
import com.galvimex.core.netwok.result.Response
import com.galvimex.core.netwok.result.ResponseList
import com.galvimex.core.netwok.result.ResponsePageList
import com.galvimex.core.netwok.retrofit.ApiCallback

import kotlinx.coroutines.Deferred

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path

/**
 * Every annotation holds a full URL with scheme and host, and Retrofit uses an absolute URL as
 * given, so changing the base URL of the Retrofit instance does not move these calls; the host
 * must be edited in each annotation. Because methods return Deferred instead of Call, the Retrofit
 * instance that creates this interface needs a call adapter that produces Deferred. loginAsync and
 * requestIdentityListAsync are overloaded onto different paths, so the argument type alone picks
 * the endpoint: passing RequestParams to loginAsync sends the logout request, and passing
 * DefaultParams to requestIdentityListAsync fetches roles instead of a check result.
 */
interface UserApi : ApiCallback {

    /**
     * Sends RoleParams as the request body through the Retrofit converter and parses the reply as
     * a LoginBean. The same reply type is returned by loginAsync, codeLoginAsync,
     * threePartLoginAsync, registerAsync and requestCustomerChangeIdentityLoginAsync, so one
     * handler for LoginBean can serve a role change and a fresh login alike.
     */
    @POST("http://backend.example:10001/api/1.0/PlatUser/ploginByRole")
    fun requestChangeIdentityAsync(@Body roleParams: RoleParams): Deferred<Response<LoginBean>>

    /**
     * Returns the district list wrapped in ResponseList, so the caller gets every CityBean from
     * one call with no page numbers. DefaultParams is the same body type used by the expert type,
     * dictionary category, counter and role list calls, so a change to that class alters all of
     * those requests at once.
     */
    @POST("http://backend.example:10001/api/1.0/SysDistricts/list")
    fun requestCityAsync(@Body defaultParams: DefaultParams): Deferred<ResponseList<CityBean>>

    /**
     * Like requestCityAsync, posts DefaultParams and reads the whole reply as a list, here of
     * ExpertTypeBean, with no paging.
     */
    @POST("http://backend.example:10001/api/1.0/ExpertTypeData/list")
    fun requestExpertTypeAsync(@Body defaultParams: DefaultParams): Deferred<ResponseList<ExpertTypeBean>>

    /**
     * Takes the same RegisterParams class as registerAsync but posts to a different path and
     * parses the reply as UserInfo instead of LoginBean, so the two must not be swapped even
     * though their arguments match.
     */
    @POST("http://backend.example:10001/api/1.0/PlatUser/addMachinery")
    fun requesterRegisterAsync(@Body registerParams: RegisterParams): Deferred<Response<UserInfo>>

    /**
     * Declares no body; for a POST with no body Retrofit sends an empty one.
     * requestMachineryStatusAsync posts to the same path and parses the same reply into
     * MachineryStatusBean, so either bean type can be read from one response.
     */
    @POST("http://backend.example:10001/api/1.0/MachineryStatus/list")
    fun requestPlaneStatusAsync(): Deferred<ResponseList<PlaneStatusBean>>

    /**
     * reuqestMachineryTypeAsync posts to this same path with MachineryParams and parses into
     * RegisterMachineryBean; which filter the server applies depends only on the body class
     * passed, FlyTypeParams here.
     */
    @POST("http://backend.example:10001/api/1.0/MachineryMachinesType/list")
    fun requestRegisterFlyTypeAsync(@Body flyTypeParams: FlyTypeParams): Deferred<ResponseList<FlyTypeBean>>

    /**
     * 登录
     */
    @POST("http://backend.example:10001/api/1.0/PlatUser/plogin")
    fun loginAsync(@Body requestLoginParams: RequestLoginParams): Deferred<Response<LoginBean>>

    /**
     * 退出登录
     */
    @POST("http://backend.example:10001/api/1.0/PlatUser/appLogout")
    fun loginAsync(@Body requestLoginParams: RequestParams): Deferred<Response<Any>>

    /**
     * Posts RequestParams and reads a single CreaditBean wrapped in Response, not a list.
     * requestJinrongNumAsync calls another path under the same server resource with DefaultParams.
     */
    @POST("http://backend.example:10001/api/1.0/PersonApproval/selectOneByQuote")
    fun requestCreaditAsync(@Body requestParams: RequestParams): Deferred<Response<CreaditBean>>

    /**
     * 验证码登录
     */
    @POST("http://backend.example:10001/api/1.0/PlatUser/ploginByPhone")
    fun codeLoginAsync(@Body requestCodeLoginParams: RequestCodeLoginParams): Deferred<Response<LoginBean>>

    /**
     * 第三方登录
     */
    @POST("http://backend.example:10001/api/1.0/PlatUser/ploginByWxApp")
    fun threePartLoginAsync(@Body requestthreePartLoginParams: RequestthreePartLoginParams): Deferred<Response<LoginBean>>

    /**
     * 注册
     */
    @POST("http://backend.example:10001/api/1.0/PlatUser/addPlantUser")
    fun registerAsync(@Body registerPaintParams: RegisterParams): Deferred<Response<LoginBean>>

    /**
     * Posts DefaultParams and reads every RegisterPaintCateGoryBean in one ResponseList. This is a
     * different path from the machinery dictionary list, which four methods share with
     * MachineryParams to get earnest ways, brands, work varieties and work types.
     */
    @POST("http://backend.example:10001/api/1.0/DictionaryCategory/list")
    fun registerPaintCategoryAsync(@Body defaultParams: DefaultParams): Deferred<ResponseList<RegisterPaintCateGoryBean>>


    /**
     *发送验证码
     */
    @FormUrlEncoded
    @POST("http://backend.example:10001/api/1.0/PlatUser/sendCode")
    fun sendCodeAsync(
        @Field("phone") memberPhone: String,
        @Field("templateCode") templateCode: String = "SMS_190277068"
    ): Deferred<Response<VerBean>>

    /**
     * 忘记密码
     */
    @POST("http://backend.example:10001/api/1.0/PlatUser/forgetPassword")
    fun forgetPwdAsync(@Body modifyPwdParams: ModifyPwdParams): Deferred<Response<UserInfo>>

    /**
     * 修改密码
     */
    @POST("http://backend.example:10001/api/1.0/PlatUser/chancePassword")
    fun modifyPwdAsync(@Body modifyPwdParams: ModifyPwdParams): Deferred<Response<UserInfo>>

    /**
     * 修改手机号
     */
    @POST("http://backend.example:10001/api/1.0/PlatUser/resetmobile")
    fun modifyPhoneAsync(@Body modifyPwdParams: ModifyPwdParams): Deferred<Response<UserInfo>>

    /**
     *获取用户信息
     */
    @POST("http://backend.example:10001/api/1.0/PlatUser/getPlatUserUserById")
    fun requestUserDetailAsync(@Body requestParams: RequestParams): Deferred<Response<UserInfo>>

    /**
     * 首页icon数字
     */
    @POST("http://backend.example:10001/api/1.0/Report/waitApiNumber")
    fun requestIconNumAsync(@Body iconNumParams: IconNumParams): Deferred<Response<IconNumBean>>

    /**
     * 复工/停工
     */
    @POST("http://backend.example:10001/api/1.0/PlatUser/addUserOnline")
    fun requestRefreshTokenAsync(@Body tokenParams: TokenParams): Deferred<Response<Any>>

    /**
     * 获取客户角色列表
     */
    @POST("http://backend.example:10001/api/1.0/identity/getPlatRoleList")
    fun requestCustomerListAsync(@Body requestParams: RequestParams): Deferred<ResponseList<CustomerBean>>


    /**
     * 上传评论文件
     */
    @Multipart
    @POST("http://backend.example:10001/api/1.0/productSysFile/upload")
    fun uploadCommentFilesAsync(@PartMap files: MutableMap<String, RequestBody>): Deferred<Response<UploadFileBean>>

    /**
     * 切换身份
     */
    @POST("http://backend.example:10001/api/1.0/identity/indentitySwitching")
    fun requestCustomerChangeIdentityAsync(@Body customerChangeIdentityParams: CustomerChangeIdentityParams): Deferred<Response<CustomerIdentityBean>>

    /**
     * 切换身份登录
     */
    @POST("http://backend.example:10001/api/1.0/identity/login")
    fun requestCustomerChangeIdentityLoginAsync(@Body loginParams: RequestLoginParams): Deferred<Response<LoginBean>>

    /**
     * 上传图片
     */
    @Multipart
    @POST("http://backend.example:10001/api/1.0/PicUploadUtils/upload")
    fun uploadFilesAsync(@PartMap files: MutableMap<String, RequestBody>): Deferred<Response<UploadFileBean>>

    /**
     * 上传文章视频文件
     */
    @Multipart
    @POST("http://backend.example:10001/api/1.0/ArticleInformation/uploadFile")
    fun uploadFileAsync(@PartMap files: MutableMap<String, RequestBody>): Deferred<Response<UploadFileBean>>

    /**
     * 收藏数量统计-文章
     */
    @POST("http://backend.example:10001/api/1.0/InformationOperation/getFocusedArticles/page/1/1")
    fun requestArtNumAsync(@Body requestParams: RequestParams): Deferred<ResponsePageList<Any>>

    /**
     * 收藏数量统计-视频
     */
    @POST("http://backend.example:10001/api/1.0/InformationOperation/getFocusedVideos/page/1/1")
    fun requestVideoNumAsync(@Body requestParams: RequestParams): Deferred<ResponsePageList<Any>>

    /**
     * 收藏数量统计-专家
     */
    @POST("http://backend.example:10001/api/1.0/UserFocusExpert/getMyFocusedExperts/page/1/1")
    fun requestExpertNumAsync(@Body requestParams: RequestParams): Deferred<ResponsePageList<Any>>

    /**
     * 收藏数量统计-问答
     */
    @GET("http://backend.example:10001/api/1.0/QuestionInformation/getMyfocusedQuestion/page/1/1")
    fun requestQuestionNumAsync(): Deferred<ResponsePageList<Any>>


    //定金交易方式种类
    @POST("http://backend.example:10001/api/1.0/MachineryDictionary/list")
    fun requestEarnestWayAsync(@Body machineryParams: MachineryParams): Deferred<ResponseList<EarnestWayBean>>

    //农机品牌
    @POST("http://backend.example:10001/api/1.0/MachineryDictionary/list")
    fun requestMachineryBrandAsync(@Body machineryParams: MachineryParams): Deferred<ResponseList<MachineryBrandBean>>

    //获取农资商品数量
    @POST("http://backend.example:10001/api/1.0/shoppingFavorites/selectShoppingInFavoritrs/1/1")
    fun requestGoodsNumAsync(@Body requestParams: RequestParams): Deferred<ResponsePageList<Any>>

    //卡券数量
    @POST("http://backend.example:10001/api/1.0/shoppingCoupon/queryUserCoupon/1/1")
    fun requestCouponNumAsync(@Body couponNumParams: CouponNumParams): Deferred<ResponsePageList<Any>>

    //获取我的订单数量
    @GET("http://backend.example:10001/api/1.0/shoppingOrder/selectShoppingOrderNum")
    fun requestMineOrderNumAsync(): Deferred<ResponseList<MineOrderNum>>

    //获取农机订单数量
    @POST("http://backend.example:10001/api/1.0/MachineryOrderInformation/getMachineriOrderNumber")
    fun requestNongjiOrderNumAsync(@Body defaultParams: DefaultParams): Deferred<Response<NongjiNumBean>>

    //获取上门服务数量
    @POST("http://backend.example:10001/api/1.0/DoorServiceInformation/doorNumber")
    fun requestNongjiSHANGMENNumAsync(@Body defaultParams: DefaultParams): Deferred<Response<shangmenBean>>

    //获取我的账户金融相关
    @POST("http://backend.example:10001/api/1.0/PersonApproval/getFinanceCount")
    fun requestJinrongNumAsync(@Body defaultParams: DefaultParams): Deferred<Response<JinrongBean>>

    //获取个人收货地址列表
    @POST("http://backend.example:10001/api/1.0/userAddress/getUserAddressList")
    fun requestDeliveryAddressAsync(@Body addressListParams: AddressListParams): Deferred<ResponseList<DeliveryAddressBean>>

    //删除收货地址
    @POST("http://backend.example:10001/api/1.0/userAddress/delUserAddress/{id}")
    fun requestDeleteAddressAsync(@Path("id") id: String): Deferred<Response<String>>

    //编辑收货地址
    @POST("http://backend.example:10001/api/1.0/userAddress/editUserAddress")
    fun requestEditAddressAsync(@Body addressParams: DeliveryAddressBean): Deferred<Response<DeliveryAddressBean>>

    //添加收货地址
    @POST("http://backend.example:10001/api/1.0/userAddress/addUserAddress")
    fun requestAddAddressAsync(@Body addressParams: AddressParams): Deferred<Response<DeliveryAddressBean>>

    //获取一级推广分销数
    @POST("http://backend.example:10001/api/1.0/SysPlatform/selectPlatformByUserId")
    fun reuqestOneItemAsync(@Body towItemParams: TowItemParams): Deferred<ResponseList<TowItemBean>>

    //获取二级推广分销数
    @POST("http://backend.example:10001/api/1.0/SysPlatform/selectPlatformByUserIdTwo")
    fun reuqestTwoItemAsync(@Body towItemParams: TowItemParams): Deferred<ResponseList<TowItemBean>>

    //获取农机实践列表
    @POST("http://backend.example:10001/api/1.0/MachineryPractice/list")
    fun requestPracticeAsync(@Body requestParams: RequestParams): Deferred<ResponseList<PracticeBean>>

    //获取积分数量
    @POST("http://backend.example:10001/api/1.0/PlatUser/getCount")
    fun requestScoreAsync(@Body scoreParams: ScoreParams): Deferred<Response<UserInfo>>

    //提交意见反馈
    @POST("http://backend.example:10001/api/1.0/SysFeedback/add")
    fun feedBackAsync(@Body feedBackParams: FeedBackParams): Deferred<Response<FeedBackBean>>

    //上传农机图片
    @Multipart
    @POST("http://backend.example:10001/api/1.0/MachineryFile/uploadImg")
    fun uploadMachineryFilesAsync(@Part files: MultipartBody.Part): Deferred<Response<UploadMachineryBean>>

    //报名成为飞手
    @POST("http://backend.example:10001/api/1.0/MachineryMachineConfiguration/addUser")
    fun requestRegisterFlyAsync(@Body registerMachineryParams: RegisterMachineryParams): Deferred<Response<UserInfo>>

    //报名成为配机合作商
    @POST("http://backend.example:10001/api/1.0/MachineryMachineConfiguration/addUser")
    fun requestRegisterCooperativeAsync(@Body registerCoopParams: RegisterCoopParams): Deferred<Response<UserInfo>>

    //成为农机人报名
    @POST("http://backend.example:10001/api/1.0/MachineryMachineConfiguration/addUser")
    fun requestRegisterMachineryAsync(@Body registerMachineryParams: RegisterMachineryParams): Deferred<Response<UserInfo>>

    //获取农机人机型
    @POST("http://backend.example:10001/api/1.0/MachineryMachinesType/list")
    fun reuqestMachineryTypeAsync(@Body machineryParams: MachineryParams): Deferred<ResponseList<RegisterMachineryBean>>

    //农机人角色审核状态 便于登陆后跳转到对应页面
    @POST("http://backend.example:10001/api/1.0/PlatUserRole/selectInfo")
    fun requestVerIdentityAsync(@Body mCustomerVerIdentityParams: CustomerVerIdentityParams): Deferred<Response<Any>>

    //农机人角色审核是否通过,审核通过不允许再次修改信息
    @POST("http://backend.example:10001/api/1.0/PlatUserRole/checkUser")
    fun requestIdentityListAsync(@Body checkIdentityParams: CheckIdentityParams): Deferred<Response<Boolean>>

    //获取当前用户拥有的角色列表
    @POST("http://backend.example:10001/api/1.0/PlatRole/getUserRole")
    fun requestIdentityListAsync(@Body defaultParams: DefaultParams): Deferred<Response<IdentityBean>>

    //获取工作台数量
    @GET("http://backend.example:10001/api/1.0/PlatUser/workbenchInfo")
    fun requestWorkInfoAsync(): Deferred<Response<WorkInfoBean>>

    //获取不同状态的工单数量
    @GET("http://backend.example:10001/api/1.0/MachineryOrderInformation/orderStatus/{status}")
    fun requestOrderNumAsync(@Path("status") status: String): Deferred<Response<WorkNumBean>>

    //农机人工作台-工单-待接单
    @POST("http://backend.example:10001/api/1.0/MachineryOrderInformation/machinerList/page/{pageNum}/{pageSize}")
    fun requestWorkWaitListAsync(
        @Body workWaitParams: WorkWaitParams,
        @Path("pageNum") pageNum: Int,
        @Path("pageSize") pageSize: Int? = 15
    ): Deferred<ResponsePageList<WorkWaitListBean>>

    //获取协议内容
    @GET("http://backend.example:10001/api/1.0/AgreementContent/{id}")
    fun requestAgreementContentAsync(@Path("id") id: String): Deferred<Response<AgreeBean>>

    //获取农机作业-作业种类
    @POST("http://backend.example:10001/api/1.0/MachineryDictionary/list")
    fun requestWorkVarietyAsync(@Body machineryParams: MachineryParams): Deferred<ResponseList<WorkVarietyBean>>

    //获取农机作业-作业类型
    @POST("http://backend.example:10001/api/1.0/MachineryDictionary/list")
    fun requestWorkTypeAsync(@Body machineryParams: MachineryParams): Deferred<ResponseList<WorkTypeBean>>

    //获取农机状态列表
    @POST("http://backend.example:10001/api/1.0/MachineryStatus/list")
    fun requestMachineryStatusAsync(): Deferred<ResponseList<MachineryStatusBean>>

    //获取银行卡列表
    @POST("http://backend.example:10001/api/1.0/MachineryBank/list")
    fun requestBankAsync(@Body workProfit: WorkProfit): Deferred<Response<Any>>

    //获取收益明细
    @POST("http://backend.example:10001/api/1.0/MachineryExamineMoney/getMoneyDetail")
    fun requestProfitAsync(@Body workProfit: WorkProfit): Deferred<Response<WorkProfitBean>>

    //删除账号
    @POST("http://backend.example:10001/api/1.0/PlatUser/remove/{id}")
    fun deleteData(@Path("id") id: String, @Body requestParams: RequestParams = RequestParams()): Deferred<Response<Any>>

    //待处理订单
    @POST("http://backend.example:10001/api/1.0/Report/waitProcess/{pageNum}/{paegSize}")
    fun reuqestWaitListAsync(@Body requestParams: RequestParams, @Path("pageNum") pageNum: Int, @Path("paegSize") paegSize: Int? = 15): Deferred<ResponsePageList<WaitListBean>>

    //获取供需详情
    @GET("http://backend.example:10001/api/1.0/ArgSupplyDemand/{id}")
    fun reuqestSupplyDemandAsync(@Path("id") id: String): Deferred<Response<SupplyDemandBean>>

    //获取销售人员图文验证码
    @GET("http://backend.example:10001/api/1.0/Login/getCode")
    fun getImageCodeAsync(): Deferred<Response<SalePicCodeBean>>

    //校验登陆信息
    @POST("http://backend.example:10001/api/1.0/Login/check")
    fun requestSaleLoginAsync(@Body requestLoginParams: RequestLoginParams2): Deferred<Response<SaleLoginBean>>

    //切换角色登陆
    @POST("http://backend.example:10001/api/1.0/Login/checkLoginSecond")
    fun requestSaleChangeYwYIdententAsync(@Body requestLoginParams: RequestLoginParams2): Deferred<Response<SaleLoginBean>>

    //销售人员修改密码
    @POST("http://backend.example:10001/api/1.0/SysUser/changePassword")
    fun reuqestUpdatePwdAsync(@Body modifyPwdParamsYwy: ModifyPwdParamsYwy): Deferred<Response<SaleUserInfo>>

    //新订单信息分配客户
    @POST("http://backend.example:10001/api/1.0/socket/customerAssignment")
    fun codeAssignCustomerAsync(@Body requestParams: RequestParams): Deferred<Response<AssignCustomerBean>>
}
