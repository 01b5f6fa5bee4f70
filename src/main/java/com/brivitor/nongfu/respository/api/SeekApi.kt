package com.brivitor.nongfu.respository.api

import com.brivitor.nongfu.respository.bean.AppointMentInfoBean
import com.brivitor.nongfu.respository.bean.AppointmentBean
import com.brivitor.nongfu.respository.bean.ExpertDetailBean
import com.brivitor.nongfu.respository.bean.ExpertDetailNumBean
import com.brivitor.nongfu.respository.bean.ExpertFollowBean
import com.brivitor.nongfu.respository.bean.ExpertSeekBean
import com.brivitor.nongfu.respository.bean.OnlineSeekBean
import com.brivitor.nongfu.respository.bean.OnlineSeekQuestionBean
import com.brivitor.nongfu.respository.bean.QuestionMx
import com.brivitor.nongfu.respository.bean.SeekExpertBean
import com.brivitor.nongfu.respository.bean.SeekQuestionBean
import com.brivitor.nongfu.respository.bean.ServiceProviderBean
import com.brivitor.nongfu.respository.bean.isFocusBean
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
 * 问一问接口
 */
interface SeekApi : ApiCallback {

    /*
    * http请求:预约测土配方说明
    * */
    @GET("http://api.example:10001/api/1.0/SoilTestingDescription/1")
    fun commitAppointmentWAAsync(): Deferred<Response<AppointMentInfoBean>>

    /*
    * http请求:预约测土配方
    * */
    @POST("http://api.example:10001/api/1.0/SoilTestingInformation/add")
    fun commitAppointment(
        @Body appointmentParams: AppointmentParams
    ): Deferred<Response<AppointmentBean>>


    /*
    * http请求:预约测土配方更新订单
    * */
    @POST("http://api.example:10001/api/1.0/order/updateSoilOrder")
    fun commitAppointmentPayAsync(
        @Body appointMentPayParams: AppointMentPayParams
    ): Deferred<Response<AppointmentBean>>


    /*
    * http请求:预约上门服务
    * */
    @POST("http://api.example:10001/api/1.0/DoorServiceInformation/add")
    fun requestAppointmentDoorAsync(
        @Body appointmentDoorParams: AppointmentDoorParams
    ): Deferred<Response<AppointmentBean>>


    /*
    * http请求:请求预约问题类型
    * */
    @POST("http://api.example:10001/api/1.0/DictionaryCategory/list")
    fun ApointmentQustionTypeAsync(
        @Body defaultParams: DefaultParams
    ): Deferred<ResponseList<OnlineSeekQuestionBean>>

    /*
    * http请求:在线问答列表
    * */
    @POST("http://api.example:10001/api/1.0/QuestionInformation/list/page/{page}/{pageSize}")
    fun onlineSeekDataAsync(
        @Body requestParams: RequestSeekParams,
        @Path("page") page: Int, @Path("pageSize") pageSize: Int
    ): Deferred<ResponsePageList<OnlineSeekBean>>

    /*
    * http请求:在线问答搜索
    * */
    @POST("http://api.example:10001/api/1.0/QuestionInformation/searchQuestionInformation/page/{page}/{pageSize}")
    fun onlineSeekDataSearchAsync(
        @Body requestParams: SeekSearchParams,
        @Path("page") page: Int, @Path("pageSize") pageSize: Int? = 15
    ): Deferred<ResponsePageList<OnlineSeekBean>>

    /*
    * http请求:专家列表
    * */
    @POST("http://api.example:10001/api/1.0/PlatUserInfos/getExPertInfosAtApp/page/{page}/{pageSize}")
    fun expertSeekDataAsync(
        @Body expertParams: ExpertParams,
        @Path("page") page: Int, @Path("pageSize") pageSize: Int
    ): Deferred<ResponsePageList<ExpertSeekBean>>

    /*
    * http请求:专家搜索
    * */
    @POST("http://api.example:10001/api/1.0/PlatUserInfos/getExPertInfosAtApp/page/{page}/{pageSize}")
    fun expertSeekDataSearchAsync(
        @Body expertParams: ExpertParams,
        @Path("page") page: Int, @Path("pageSize") pageSize: Int? = 15
    ): Deferred<ResponsePageList<ExpertSeekBean>>

    /*
    * http请求:专家回答列表
    * */
    @POST("http://api.example:10001/api/1.0/QuestionInformation/list/page/{page}/{pageSize}")
    fun requestExpertAnswerDataAsync(
        @Body expertAnswerParams: ExpertAnswerParams,
        @Path("page") page: Int, @Path("pageSize") pageSize: Int
    ): Deferred<ResponsePageList<OnlineSeekBean>>

    /*
    * http请求:查询专家类型列表
    * */
    @POST("http://api.example:10001/api/1.0/ExpertTypeData/list")
    fun seekTypeListDataAsync(
        @Body defaultParams: DefaultParams
    ): Deferred<ResponseList<OnlineSeekQuestionBean>>


    /*
    * http请求:查询服务商列表
    * */
    @POST("http://api.example:10001/api/1.0/SoilService/list")
    fun serviceProviderListAsync(
        @Body requestParams: RequestParams
    ): Deferred<ResponseList<ServiceProviderBean>>

    /*
  * http请求:查询专家主页信息
  * */
    @POST("http://api.example:10001/api/1.0/PlatUserInfos/getExPertHomeInfos/{expertId}")
    fun expertDetailInfoAsync(
        @Path("expertId") expertId: String
    ): Deferred<Response<ExpertDetailBean>>


    /*
    * http请求:发布在线问答
    * */
    @POST("http://api.example:10001/api/1.0/QuestionInformation/add")
    fun sendOnlineSeekAsync(
        @Body releaseOnlineSeek: ReleaseOnlineSeek
    ): Deferred<Response<OnlineSeekBean>>

    /*
    * 请求:按ID查询问答
    * */
    @POST("http://api.example:10001/api/1.0/QuestionInformation/queryQuestionById/{questionId}")
    fun requestOwnQuestionAsync(
        @Body requestParams: RequestParams,
        @Path("questionId") questionId: Long
    ): Deferred<Response<SeekQuestionBean>>

    /*
   * 请求:查询专家是否在服务范围内
   * */
    @POST("http://api.example:10001/api/1.0/PlatUser/getExpertInServiceOfRange")
    fun requestExpertServiceRangeAsync(
        @Body expertServiceRangeParams: ExpertServiceRangeParams
    ): Deferred<Response<Boolean>>

    /*
* 请求:查询专家详情中的统计数据
* */
    @POST("http://api.example:10001/api/1.0/ExpertInformation/getRatioByUserId/{expertId}")
    fun requestExpertDetialNumAsync(
        @Path("expertId") expertId: String = "0"
    ): Deferred<Response<ExpertDetailNumBean>>

    /*
* 请求:关注专家
* */
    @POST("http://api.example:10001/api/1.0/UserFocusExpert/add")
    fun requestExpertFollowAsync(
        @Body expertFollowParams: ExpertFollowParams
    ): Deferred<Response<ExpertFollowBean>>


    /*
* 请求:查询是否关注专家
* */
    @POST("http://api.example:10001/api/1.0/ExpertInformation/getRatioByUserId/{expertId}")
    fun requestIsFollowAsync(
        @Path("expertId") expertId: String
    ): Deferred<Response<isFocusBean>>

    /*
* 问答详情页中的收藏
* */
    @POST("http://api.example:10001/api/1.0/InformationOperation/addTimes")
    fun requestProblemCollectAsync(
        @Body problemCollectParams: ProblemCollectParams
    ): Deferred<Response<Any>>

    /*
    * http请求:专家详情
    * */
    @GET("http://api.example:10001/api/1.0/PlatUser/getQuestionExpertInfo/{expertId}")
    fun requestSeekExpertDetailAsync(
        @Path("expertId") expertId: String
    ): Deferred<Response<SeekExpertBean>>

    /*
       * http请求:追问
       * */
    @POST("http://api.example:10001/api/1.0/QuestionMx/add")
    fun againAskAsync(
        @Body againAskBean: AgainAskBean
    ): Deferred<Response<QuestionMx>>
}
