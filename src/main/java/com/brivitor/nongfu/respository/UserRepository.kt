/*
 * Wraps the user-account endpoints of UserApi in suspending calls that each return a Resource to
 * the caller. Each method builds a UserApi from RetrofitFactory, runs the request and its result
 * handling on Dispatchers.IO, and passes the response to the BaseRepository handler that fits its
 * shape: handleResult for a single object, handleListResult for a list, or handlePageListResult
 * for a page list. Any exception other than cancellation becomes Resource.error. After a response
 * with data, login, codeLogin, threePartLogin, requestChangeIdentity and
 * requestCustomerChangeIdentityLoginAsync also write the token, fields of UserLocalData and a
 * LitePal row for the returned UserInfo, and requestUserDetailAsync merges a fetched profile into
 * that stored row.
 */
package com.brivitor.nongfu.respository

import com.brivitor.nongfu.respository.api.RequestCodeLoginParams
import com.brivitor.nongfu.respository.api.RequestLoginParams
import com.brivitor.nongfu.respository.api.RequestthreePartLoginParams
import com.brivitor.nongfu.respository.api.UserApi
import com.brivitor.nongfu.respository.bean.LoginBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.common.LogUtil
import com.galvimex.core.common.PreferencesUtil
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.brivitor.nongfu.respository.api.ModifyPwdParams
import com.brivitor.nongfu.respository.bean.UserInfo
import com.brivitor.nongfu.respository.bean.VerBean
import com.brivitor.nongfu.respository.api.DefaultParams
import com.brivitor.nongfu.respository.api.FeedBackParams
import com.brivitor.nongfu.respository.api.RequestParams
import com.brivitor.nongfu.respository.bean.FeedBackBean
import com.brivitor.nongfu.respository.bean.IdentityBean
import org.litepal.LitePal
import com.brivitor.nongfu.respository.api.CheckIdentityParams
import com.brivitor.nongfu.respository.api.RoleParams
import com.brivitor.nongfu.respository.api.ScoreParams
import com.brivitor.nongfu.respository.bean.MineOrderNum
import com.brivitor.nongfu.respository.api.CouponNumParams
import com.brivitor.nongfu.respository.bean.CreaditBean
import com.galvimex.core.netwok.result.PageListData
import com.brivitor.nongfu.respository.bean.AssignCustomerBean
import com.brivitor.nongfu.respository.bean.CustomerBean
import java.util.ArrayList
import com.eldanix.base.model.QDLoginInfo
import com.brivitor.nongfu.respository.api.CustomerChangeIdentityParams
import com.brivitor.nongfu.respository.api.CustomerVerIdentityParams
import com.brivitor.nongfu.respository.bean.CustomerIdentityBean
import com.brivitor.nongfu.respository.bean.NongjiNumBean
import com.brivitor.nongfu.respository.api.TokenParams
import com.brivitor.nongfu.respository.bean.JinrongBean
import com.brivitor.nongfu.respository.bean.shangmenBean

/**
 * Keeps no API client in a field; every method creates its own UserApi through RetrofitFactory, so
 * calls do not depend on each other having run first.
 */
class UserRepository : BaseRepository() {
    /**
     * Delegated to PreferencesUtil under the key "token", so each assignment goes through that
     * utility instead of living only in this object. It is written by login, codeLogin,
     * threePartLogin and requestCustomerChangeIdentityLoginAsync, and no method in this class
     * reads it.
     */
    private var token: String by PreferencesUtil("token", "")

    //登录方法
    suspend fun login(memeBerName: String, password: String): Resource<LoginBean> {
        // On success the Resource from handleResult is returned unchanged, so the caller sees the
        // same data whether or not the local writes below succeed.
        return try {
            withContext(Dispatchers.IO) {
                // The base URL is a literal repeated in every method of this class, so pointing at
                // another server means editing each call.
                val httpservice = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(
                    UserApi::class.java)
                val  parammap= RequestLoginParams(memeBerName,password)
                val result = httpservice.loginAsync(parammap)
                val listData = handleResult(result)
                // The local writes run only when the handled Resource carries data; a Resource
                // without data is returned untouched.
                listData.data?.let {
                    // The !! makes a response without a token throw NullPointerException, which
                    // the catch below turns into an error Resource even though the server
                    // answered.
                    token =it.token!!
                    //保存用户信息
                    UserLocalData.apply {
                        // memberName and phone both take the mobile value. If mobile is null, the
                        // !! on phone throws after the token, userId and memberName have already
                        // been written, which leaves those values updated while the row save is
                        // skipped.
                        userId=it.userInfo?.userid
                        memberName=it.userInfo?.mobile
                        phone=it.userInfo?.mobile!!
                    }
                    // saveOrUpdate is LitePal's insert-or-update for this record; a failed save is
                    // only logged and does not change the returned Resource.
                    it.userInfo?.saveOrUpdate()
                    // By this point userInfo cannot be null, because a null userInfo already
                    // failed the !! on phone above.
                    if (!it.userInfo!!.isSaved) {
                        LogUtil.d("TAG","FAILE")
                    }
                }
                listData
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so that a cancelled coroutine stops instead of being
            // reported as an ordinary error Resource.
            if (e is CancellationException) throw e
            // Every other exception becomes an error Resource carrying its message text, whether
            // it comes from the request, from handleResult or from one of the !! checks.
            Resource.error(e.message.toString())
        }
    }
    //验证码登录
    suspend fun codeLogin(memeBerName: String, code: String): Resource<LoginBean> {
        // Follows the same flow as login, but the request carries a verification code instead of a
        // password. The local writes match login except that memberName is set before userId.
        return try {
            withContext(Dispatchers.IO) {
                val httpservice = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(
                    UserApi::class.java)
                val  parammap= RequestCodeLoginParams(memeBerName,code)
                val result = httpservice.codeLoginAsync(parammap)
                val listData = handleResult(result)
                listData.data?.let {
                    // A missing token throws here before any UserLocalData field changes, and the
                    // catch returns an error.
                    token =it.token!!
                    //保存用户信息
                    UserLocalData.apply {
                        memberName=it.userInfo?.mobile
                        userId=it.userInfo?.userid
                        // A null mobile throws here after the token, memberName and userId have
                        // been written, so the LitePal save below never runs.
                        phone=it.userInfo?.mobile!!
                    }
                    it.userInfo?.saveOrUpdate()
                    if (!it.userInfo!!.isSaved) {
                        LogUtil.d("TAG","FAILE")
                    }
                }
                listData
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }
    //第三方登录
    suspend fun threePartLogin(
        unionId: String? = null,
        mobile: String? = null,
        code: String? = null
    ): Resource<LoginBean> {
        // All three arguments default to null and are passed by name. A caller can therefore send
        // only unionId, or mobile plus code, and this method does not check which combination is
        // present.
        return try {
            withContext(Dispatchers.IO) {
                val httpservice = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java)
                val  parammap= RequestthreePartLoginParams(unionId=unionId, mobile = mobile, code = code)
                val result = httpservice.threePartLoginAsync(parammap)
                val listData = handleResult(result)
                //保存信息
                listData.data?.let {
                    // From here on the local writes are the same as in codeLogin, including the
                    // partial-write case when mobile is null.
                    token =it.token!!
                    //保存用户信息
                    UserLocalData.apply {
                        memberName=it.userInfo?.mobile
                        userId=it.userInfo?.userid
                        phone=it.userInfo?.mobile!!
                    }
                    it.userInfo?.saveOrUpdate()
                    // This branch is only logged; the Resource is still returned as a success.
                    if (!it.userInfo!!.isSaved) {
                        LogUtil.d("TAG","FAILE")

                    }
                }
                listData
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }


    // Suspending calls that send a verification code, change or recover a password, and
    // delete data. Each call runs its request on the IO dispatcher and wraps any failure
    // in an error Resource.

    suspend fun sendCodeAsync(memeBerName: String, templateCode: String):
            Resource<VerBean> {
        return try {
            withContext(Dispatchers.IO) {
                val api =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                        .create(
                            UserApi::class.java
                        )
                // The member name and template code go as two separate arguments rather than a
                // params object, and the returned VerBean is not stored locally.
                val deferred = api.sendCodeAsync(memeBerName, templateCode)
                handleResult(deferred)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    suspend fun modifyPwdAsync(modifyPwdParams: ModifyPwdParams): Resource<UserInfo> {
        return try {
            withContext(Dispatchers.IO) {
                val api =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                        .create(
                            UserApi::class.java
                        )
                // The response is returned as is; neither the token nor UserLocalData nor the
                // LitePal row is updated after a password change.
                val deferred = api.modifyPwdAsync(modifyPwdParams)
                handleResult(deferred)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }


    suspend fun deleteData(id: String): Resource<Any> {
        return try {
            withContext(Dispatchers.IO) {
                val api =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                        .create(UserApi::class.java)
                // Only the id is sent. The Resource is typed Any, so callers get no typed payload
                // and can only rely on the Resource state.
                val deferred = api.deleteData(id)
                handleResult(deferred)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    suspend fun forGetPwdAsync(modifyPwdParams: ModifyPwdParams): Resource<UserInfo> {
        return try {
            withContext(Dispatchers.IO) {
                val api =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                        .create(
                            UserApi::class.java
                        )
                // Reuses ModifyPwdParams for the recovery request. As with modifyPwdAsync, nothing
                // is cached after the call.
                val deferred = api.forgetPwdAsync(modifyPwdParams)
                handleResult(deferred)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }



    /**
     * 修改手机号
     */
    suspend fun modifyPhoneAsync(modifyPwdParams: ModifyPwdParams): Resource<UserInfo> =
        try {
            withContext(Dispatchers.IO) {
                val retrofitApi =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java)
                // Even though the mobile number is copied into UserLocalData at login, this call
                // leaves UserLocalData and the stored UserInfo row unchanged.
                val deferred = retrofitApi.modifyPhoneAsync(modifyPwdParams)
                handleResult(deferred)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }

    /**
     * 意见反馈
     */
    suspend fun feedBackAsync(feedBackParams: FeedBackParams): Resource<FeedBackBean> =
        try {
            withContext(Dispatchers.IO) {
                val retrofitApi =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java)
                // The feedback payload is passed straight through, and the FeedBackBean result is
                // returned without being stored.
                val deferred = retrofitApi.feedBackAsync(feedBackParams)
                handleResult(deferred)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }


    /**
     * 请求个人信息
     */
    suspend fun requestUserDetailAsync(): Resource<UserInfo> =
        try {
            withContext(Dispatchers.IO) {
                val retrofitApi =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java)
                val deferred = retrofitApi.requestUserDetailAsync(RequestParams())
                val resource = handleResult(deferred)
                // Local writes happen only when the response has data; an error Resource skips the
                // merge and is returned directly.
                if(resource.data!=null){
                    //保存个人信息
                    UserLocalData.memberName = resource.data?.mobile
                    UserLocalData.userId = resource.data?.platUserId
                    // Loads the LitePal UserInfo row with id 1 and updates it in place. If no such
                    // row exists, the fetched object itself is used, so the copies below assign
                    // its fields back onto themselves and saveOrUpdate inserts it.
                    val info: UserInfo = LitePal.find(UserInfo::class.java, 1) ?: resource.data!!
                    // toString() turns a null field into the text "null". For example, a missing
                    // age is stored as "null" rather than left null, and the same holds for every
                    // field copied this way.
                    info.trueName = resource.data?.trueName.toString()
                    info.headImg = resource.data?.headImg.toString()
                    info.mobile = resource.data?.mobile.toString()
                    info.userid = resource.data?.platUserId.toString()
                    info.addressDetail = resource.data?.addressDetail.toString()
                    info.age = resource.data?.age.toString()
                    info.areaCode = resource.data?.areaCode.toString()
                    info.authState = resource.data?.authState.toString()
                    info.cityCode = resource.data?.cityCode.toString()
                    info.diverLicense = resource.data?.diverLicense.toString()
                    info.firstLogin = resource.data?.firstLogin.toString()
                    // The three id-card fields use ?: instead, so a missing value is stored as an
                    // empty string rather than the text "null".
                    info.idCard = resource.data?.idCard ?: ""
                    info.idCardpic = resource.data?.idCardpic ?: ""
                    info.idCardpicBack = resource.data?.idCardpicBack ?: ""
                    info.memberDesc = resource.data?.memberDesc.toString()
                    info.memberName = resource.data?.memberName.toString()
                    info.provinceCode = resource.data?.provinceCode.toString()
                    info.sex = resource.data?.sex.toString()
                    info.roleId = resource.data?.roleId.toString()
                    info.trueName = resource.data?.trueName.toString()

                    // Inserts or updates the merged row. The isSaved result is only logged, and
                    // the Resource is returned either way.
                    info.saveOrUpdate()

                     LogUtil.d("TAG", "是否保存成功---" + info.isSaved)
                    if (!info.isSaved) {
                        LogUtil.d("TAG","FAILE")
                    }
                }
                resource
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }

    /**
     * 请求认证列表
     */
    suspend fun requestIdentityList(): Resource<IdentityBean> =
        try {
            withContext(Dispatchers.IO) {
                val retrofitApi =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java)
                // DefaultParams is sent with no arguments, and the IdentityBean result is returned
                // without any local write.
                val deferred =
                    retrofitApi.requestIdentityListAsync(DefaultParams())
                handleResult(deferred)

            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }




    suspend fun checkIdentityIsRegister(platRoleId: String?): Resource<Boolean> {
        return try {
            withContext(Dispatchers.IO) {
                val response = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                    .create(UserApi::class.java)
                    .requestIdentityListAsync(
                        CheckIdentityParams(
                            platRoleId
                        )
                    )
                // An error Resource is not the same as a false answer, so callers should check the
                // Resource state before reading the Boolean.
                handleResult(
                    response
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    suspend fun requestChangeIdentity(roleId: String): Resource<LoginBean> {
        return try {
            withContext(Dispatchers.IO) {
                val response = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                        .create(UserApi::class.java)
                        .requestChangeIdentityAsync(
                                RoleParams(
                                        roleId
                                )
                        )
                val result = handleResult(response)
                // As in the login methods, state changes only when the response has data.
                if (result.data != null) {
                    val bean = result.data
                    val userInfo = bean?.userInfo
                    // This local token shadows the token property, so the value is handed to
                    // setToken rather than assigned through the PreferencesUtil delegate as in the
                    // login methods.
                    val token = bean?.token!!
                    setToken(token)
                    UserLocalData.setUserId(userInfo?.userid)
                    // The !! throws when userInfo or its mobile is null, after the token and
                    // userId have already been set; the catch then returns an error Resource.
                    UserLocalData.setPhone(userInfo?.mobile!!)
                    //保存数据
                    userInfo!!.saveOrUpdate()
                    if (!userInfo.isSaved) {
                        LogUtil.d("TAG", "FAILE")
                    }
                }
                result
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }
    /**
     * 我的订单 订单数
     */
    suspend fun requestMineOrderNumAsync(): Resource<ArrayList<MineOrderNum>?> {
        return try {
            withContext(Dispatchers.IO) {
                val response = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                    .create(UserApi::class.java)
                    .requestMineOrderNumAsync()
                // handleListResult wraps the list response, and the Resource's data is typed
                // nullable, so callers must allow for a null list.
                handleListResult(
                    response
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * 积分详情
     */
    suspend fun requestScore(id: String): Resource<UserInfo?> {
        return try {
            withContext(Dispatchers.IO) {
                val response = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                    .create(UserApi::class.java)
                    .requestScoreAsync(
                        ScoreParams(
                            id
                        )
                    )
                // The score details come back as a UserInfo but are not saved, so the stored
                // LitePal row is left as it was.
                handleResult(
                    response
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Each request builds its API from RetrofitFactory inside the IO block and turns every failure
     * into a Resource instead of throwing to the caller.
     */

    /**
     * 用户积分
     */
    suspend fun requestCreadit(
    ): Resource<CreaditBean> {
        // The try sits outside withContext, so errors raised on the IO thread, including those
        // from handleResult, reach the catch below.
        return try {
            withContext(Dispatchers.IO) {
                val result = RetrofitFactory
                    .initRetrofitApi("http://192.168.0.57:12008")
                    .create(UserApi::class.java)
                    .requestCreaditAsync(
                        RequestParams()
                    )
                handleResult(result)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // A null exception message becomes the text "null" here, never a null error.
            Resource.error(e.message.toString())
        }
    }

    /**
     * 获取用户优惠券数量
     */
    suspend fun requestCouponNum(
    ): Resource<PageListData<Any>> {
        return try {
            withContext(Dispatchers.IO) {
                // The coupon count request sends a fixed argument of "1" in CouponNumParams; it is
                // not taken from the caller.
                val result = RetrofitFactory
                    .initRetrofitApi("http://192.168.0.57:12008")
                    .create(UserApi::class.java)
                    .requestCouponNumAsync(
                        CouponNumParams(
                            "1"
                        )
                    )
                // The qualified receiver calls the repository's handler rather than anything on
                // the lambda's CoroutineScope.
                this@UserRepository.handlePageListResult(result)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }
    /**
     * 获取用户关注数量
     */
    suspend fun requestFollowNum(
    ): Resource<PageListData<Any>> {
        return try {
            withContext(Dispatchers.IO) {
                // The follow count is read through requestExpertNumAsync.
                val result = RetrofitFactory
                    .initRetrofitApi("http://192.168.0.57:12008")
                    .create(UserApi::class.java)
                    .requestExpertNumAsync(
                        RequestParams()
                    )
                this@UserRepository.handlePageListResult(result)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * 获取用户商品数量
     */
    suspend fun requestGoodsNum(
    ): Resource<PageListData<Any>> {
        return try {
            withContext(Dispatchers.IO) {
                // The goods, follow, art, video and question counts all come back as
                // PageListData<Any>, so each goes through handlePageListResult rather than
                // handleResult.
                val result = RetrofitFactory
                    .initRetrofitApi("http://192.168.0.57:12008")
                    .create(UserApi::class.java)
                    .requestGoodsNumAsync(
                        RequestParams()
                    )
                this@UserRepository.handlePageListResult(result)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }
    /**
     * 获取用户乡村文化数量
     */
    suspend fun requestArtNum(
    ): Resource<PageListData<Any>> {
        return try {
            withContext(Dispatchers.IO) {
                val result = RetrofitFactory
                    .initRetrofitApi("http://192.168.0.57:12008")
                    .create(UserApi::class.java)
                    .requestArtNumAsync(
                        RequestParams()
                    )
                this@UserRepository.handlePageListResult(result)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Every method follows the same shape: build the UserApi, run the call on Dispatchers.IO, and
     * return any thrown exception as Resource.error rather than letting it propagate.
     */

    /**
     * 获取 小视频总数接口
     */
    suspend fun requestVideoNum(): Resource<PageListData<Any>> = try {
        // Network work and result handling run on the IO dispatcher, so callers may invoke this
        // from the main thread; exceptions raised inside still reach the catch below.
        withContext(Dispatchers.IO) {
            handlePageListResult(
                RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                    .create(UserApi::class.java)
                    .requestVideoNumAsync(RequestParams())
            )
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        // A null exception message becomes the text "null", so the error Resource always carries a
        // non-null message.
        Resource.error(e.message.toString())
    }

    /**
     * 获取 疑难问题总数接口
     */
    suspend fun requestQuestionNum(): Resource<PageListData<Any>> = try {
        withContext(Dispatchers.IO) {
            // Unlike the video count, this request takes no params object.
            handlePageListResult(
                RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                    .create(UserApi::class.java)
                    .requestQuestionNumAsync()
            )
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Resource.error(e.message.toString())
    }

    /**
     * 通过code自动分配
     */
    suspend fun assignCustomerAsync(): Resource<AssignCustomerBean> = try {
        withContext(Dispatchers.IO) {
            // RequestParams() is sent with no arguments, and the AssignCustomerBean result is
            // returned without any local write.
            handleResult(
                RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                    .create(UserApi::class.java)
                    .codeAssignCustomerAsync(RequestParams())
            )
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Resource.error(e.message.toString())
    }

    /**
     * 业务员可接用户列表接口
     */
    suspend fun requestCustomerListAsync(): Resource<ArrayList<CustomerBean>> = try {
        withContext(Dispatchers.IO) {
            // The customer list goes through handleListResult, and its data is typed as a non-null
            // ArrayList.
            handleListResult(
                RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                    .create(UserApi::class.java)
                    .requestCustomerListAsync(RequestParams())
            )
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Resource.error(e.message.toString())
    }




    suspend fun  requestCustomerChangeIdentityAsync(platUserRole:String?): Resource<CustomerIdentityBean> {
        return try {
            withContext(Dispatchers.IO) {
                // platUserRole may be null and is passed straight through as a named field of
                // CustomerChangeIdentityParams.
                val response =
                        RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java).requestCustomerChangeIdentityAsync(
                                CustomerChangeIdentityParams(platUserRole = platUserRole)
                        )

                handleResult(response)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())

        }

    }

    suspend fun  requestVerChangeIdentityAsync(platUserRole:String,platRoleId:String): Resource<Any> {
        return try {
            withContext(Dispatchers.IO) {
                val response =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java).requestVerIdentityAsync(
                        CustomerVerIdentityParams(platUserId = platUserRole, platRoleId = platRoleId)
                    )

                // The payload is typed Any, so typed callers can rely only on the Resource state.
                handleResult(response)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())

        }

    }

    suspend fun  requestCustomerChangeIdentityLoginAsync(
        memberName: String?,
        password: String?,
        roleId:String? = null

    ): Resource<LoginBean> {
        return try {
            withContext(Dispatchers.IO) {
                // roleId defaults to null, so the method can be called with just credentials. All
                // three values go into RequestLoginParams by name.
                val parameters = RequestLoginParams(memberName = memberName, password = password, roleId = roleId)

                val response =
                        RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java).requestCustomerChangeIdentityLoginAsync (
                                parameters
                        )
                val result = handleResult(response)
                if (result.data != null) {
                    val userInfo = result.data?.userInfo
                    // The token is written first; a null token throws before any other state
                    // changes.
                    token = result.data?.token!!
                    UserLocalData.userId = userInfo?.userid
                    // A null userInfo or mobile throws here after the token and userId are already
                    // written, so the QDLoginInfo update and the row save below are skipped.
                    UserLocalData.phone = userInfo?.mobile!!

                    // Clears the login server on the shared QDLoginInfo instance and then saves
                    // it, so the cleared value is persisted before the user row is written.
                    QDLoginInfo.getInstance().setLoginServer(null)

                    QDLoginInfo.getInstance().save()


                    /** 保存用户信息到数据库 */
                    userInfo.saveOrUpdate()

                    // userInfo is known non-null here, because the !! on its mobile above would
                    // already have thrown.
                    if (!userInfo.isSaved) {
                        LogUtil.d("TAG", "FAILE")
                    }
                }
                result
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }
    // 订单待办数量
    suspend fun  requestNongjiOrderNumAsync(): Resource<NongjiNumBean> {
        return try {
            withContext(Dispatchers.IO) {
                val response =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java).requestNongjiOrderNumAsync(
                        DefaultParams()
                    )

                // DefaultParams goes with no arguments, and the NongjiNumBean result is returned
                // without any local write.
                handleResult(response)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())

        }

    }


    suspend fun requestNongjishangmenNumAsync(): Resource<shangmenBean> {
        return try {
            withContext(Dispatchers.IO) {
                val service =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                        .create(UserApi::class.java)
                // Built the same way as the other count calls, and the shangmenBean result is not
                // cached.
                handleResult(service.requestNongjiSHANGMENNumAsync(DefaultParams()))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    suspend fun requestJinrongNumAsync(): Resource<JinrongBean> {
        return try {
            withContext(Dispatchers.IO) {
                val service =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                        .create(UserApi::class.java)
                // The JinrongBean result is returned as handled, with no local write.
                handleResult(service.requestJinrongNumAsync(DefaultParams()))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }
    suspend fun requestExitLogin(): Resource<Any> {
        return try {
            withContext(Dispatchers.IO) {
                val service =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                        .create(UserApi::class.java)
                // Returns the server's Resource without changing the stored token, UserLocalData
                // or the LitePal row.
                handleResult(service.loginAsync(RequestParams()))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    suspend fun refreshTokenAsync(
        deviceId:String?,
        userId:String,
        memberName:String
    ): Resource<Any> {
        return try {
            withContext(Dispatchers.IO) {
                val service = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(
                    UserApi::class.java
                )
                // deviceId may be null, while userId and memberName must be given. The three
                // values go into TokenParams by position, so their order must match that
                // constructor, and the result is not written into the token property.
                handleResult(service.requestRefreshTokenAsync(
                    TokenParams(deviceId,userId,memberName)
                ))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }




}
