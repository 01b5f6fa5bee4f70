/*
 * Wraps the salesperson-side calls of UserApi as suspend functions that each return a Resource,
 * for login, switching login, SMS and image codes, home-page categories, icon badge counts,
 * pending orders, purchase orders by id and password changes. Every method builds a fresh UserApi
 * from RetrofitFactory, sends the request and passes the raw response to the BaseRepository
 * helpers handleResult, handleListResult or handlePageListResult. Both login paths copy the
 * returned token and user profile into the preference-backed properties below, so the rest of the
 * class reads the logged-in identity from there. Non-cancellation exceptions become Resource.error
 * carrying the exception message.
 */
package com.brivitor.nongfu.respository

import android.graphics.BitmapFactory
import com.brivitor.nongfu.respository.api.IconNumParams
import com.brivitor.nongfu.respository.api.ModifyPwdParamsYwy
import com.brivitor.nongfu.respository.api.RequestLoginParams2
import com.brivitor.nongfu.respository.api.RequestParams
import com.brivitor.nongfu.respository.api.TowItemParams
import com.brivitor.nongfu.respository.api.UserApi
import com.brivitor.nongfu.respository.bean.IconNumBean
import com.brivitor.nongfu.respository.bean.SaleLoginBean
import com.brivitor.nongfu.respository.bean.SalePicCodeBean
import com.brivitor.nongfu.respository.bean.SaleUserInfo
import com.brivitor.nongfu.respository.bean.SupplyDemandBean
import com.brivitor.nongfu.respository.bean.TowItemBean
import com.brivitor.nongfu.respository.bean.VerBean
import com.brivitor.nongfu.respository.bean.WaitListBean
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.common.BASE64Utils
import com.galvimex.core.common.PreferencesUtil
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Desc: 业务员数据请求库
 */

class SalesUserRepository : BaseRepository() {

    /**
     * Reads and writes of each property here go through PreferencesUtil under the quoted key, and
     * the default is an empty string until a login stores a value.
     */
    private var token by PreferencesUtil("token", "") //access_token
    private var trueName by PreferencesUtil("trueName", "") //真实姓名
    private var userId by PreferencesUtil("userId", "") //ID
    private var headImg by PreferencesUtil("headImg", "") //头像路径
    private var roleId by PreferencesUtil("roleId", "") //角色Id
    private var roleName by PreferencesUtil("roleName", "") //角色名称
    private var deptName by PreferencesUtil("deptName", "") //部门名称
    private var phone by PreferencesUtil("phone", "") //手机号码
    /**
     * login and changeLoginYWY are the only writers of these properties; nothing in this class
     * reads them back.
     */
    private var jobNumber by PreferencesUtil("jobNumber", "")
    /**
     * 登陆方法
     */
    suspend fun login(memeBerName: String, password: String, code: String, uuid: String): Resource<SaleLoginBean> {
        // Network failures and parsing errors from the call are caught below and returned as an
        // error Resource instead of being thrown to the caller.
        try {
            return withContext(Dispatchers.IO) {
                // The API is rebuilt on every call with no cached instance, so each request goes
                // through RetrofitFactory again.
                val defApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java)
                //调用接口
                val source = defApi.requestSaleLoginAsync(
                    RequestLoginParams2(memeBerName, password, code, uuid)
                )
                //处理返回数据
                val result = handleResult(source)
                // The profile is stored only when handleResult produced data; on a failed login
                // the values already stored stay as they were.
                if (result.data != null) {
                // Calling toString on a null value yields the text "null", so a field missing from
                // userInfo is stored as "null" and not as the empty default.
                trueName = result.data?.userInfo?.trueName.toString()
                userId = result.data?.userInfo?.id.toString()
                headImg = result.data?.userInfo?.headImg.toString()
                token = result.data?.token.toString()
                roleId = result.data?.userInfo?.roleId.toString()
                roleName = result.data?.userInfo?.roleName.toString()
                deptName = result.data?.userInfo?.deptName.toString()
                phone = result.data?.userInfo?.mobile.toString()
                jobNumber = result.data?.userInfo?.jobNumber.toString()
                }
                return@withContext result
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so that a cancelled coroutine stops normally instead of
            // reporting a failed login.
            if (e is CancellationException) throw e
            // If the exception has no message, toString turns the null into the error text "null".
            return Resource.error((e.message.toString()))
        }
    }

    /**
     * 切换登陆方法
     */
    suspend fun changeLoginYWY(memeBerName: String, password: String, uuid: String): Resource<SaleLoginBean> {
        // Works like login with no code argument, and it calls the switch-identity endpoint.
        try {
            return withContext(Dispatchers.IO) {
                val defApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java)
                //调用接口
                val source = defApi.requestSaleChangeYwYIdententAsync(
                    RequestLoginParams2(memeBerName, password, uuid)
                )
                //处理返回数据
                val result = handleResult(source)
                // Overwrites the same preference keys as login, so after a successful switch the
                // stored identity belongs to the new account.
                if (result.data != null) {
                trueName = result.data?.userInfo?.trueName.toString()
                userId = result.data?.userInfo?.id.toString()
                headImg = result.data?.userInfo?.headImg.toString()
                token = result.data?.token.toString()
                roleId = result.data?.userInfo?.roleId.toString()
                roleName = result.data?.userInfo?.roleName.toString()
                deptName = result.data?.userInfo?.deptName.toString()
                phone = result.data?.userInfo?.mobile.toString()
                jobNumber = result.data?.userInfo?.jobNumber.toString()
                }
                return@withContext result
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            return Resource.error((e.message.toString()))
        }
    }

    /*
    * 发送短信验证码
    * */
    suspend fun sendCodeAsync(memeBerName: String, templateCode: String = "SMS_190277068"): Resource<VerBean> {
        // The templateCode default is used whenever the caller passes only the member name.
        try {
            return withContext(Dispatchers.IO) {
                val defApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java)
                //调用接口
                val source = defApi.sendCodeAsync(memeBerName, templateCode)
                //处理返回数据
                return@withContext handleResult(source)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            return Resource.error((e.message.toString()))
        }
    }

    /*
    *  获取登陆图片验证码
    * */
    suspend fun getImageCode(): Resource<SalePicCodeBean> {
        // The image captcha arrives as a Base64 string in img and is turned into a Bitmap here,
        // off the main thread.
        try {
            return withContext(Dispatchers.IO) {
                val defApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java)
                //调用接口
                val source = defApi.getImageCodeAsync()
                //处理返回数据
                val result = handleResult(source)
                // Decodes img into raw image bytes, and BitmapFactory needs those bytes in the
                // next step.
                val bit = BASE64Utils.decodeToBytes(result.data?.img)
                // The safe call skips the assignment when data is null, and decodeByteArray with
                // offset 0 and the full length decodes the whole byte array.
                result.data?.bitmap = BitmapFactory.decodeByteArray(bit, 0, bit.size)
                return@withContext result
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            return Resource.error((e.message.toString()))
        }
    }

    /**
     * 首页请求一级 大分类数据
     */
    suspend fun requestOneItemData(
        userId: String,
        roleId: String
    ): Resource<ArrayList<TowItemBean>> {
        // Sends userId and roleId in TowItemParams and returns the first-level categories through
        // handleListResult as an ArrayList.
        try {
            return withContext(Dispatchers.IO) {
                val defApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java)
                //调用接口
                val source = defApi.reuqestOneItemAsync(
                    TowItemParams(userId, roleId)
                )
                //处理返回数据
                return@withContext handleListResult(source)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            return Resource.error((e.message.toString()))
        }
    }

    /**
     * 首页请求二级 大分类数据
     */
    suspend fun requestTwoItemData(
        userId: String,
        roleId: String
    ): Resource<ArrayList<TowItemBean>> {
        // Uses the same parameters as requestOneItemData and calls the second-level category
        // endpoint instead.
        try {
            return withContext(Dispatchers.IO) {
                val defApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java)
                //调用接口
                val source = defApi.reuqestTwoItemAsync(
                    TowItemParams(userId, roleId)
                )
                //处理返回数据
                return@withContext handleListResult(source)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            return Resource.error((e.message.toString()))
        }
    }

    /**
     * 请求图标角标数量
     */
    suspend fun requestIconNum(
        userId: String
    ): Resource<IconNumBean> {
        // Badge counts depend only on userId, which is wrapped in IconNumParams.
        try {
            return withContext(Dispatchers.IO) {
                val defApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java)
                //调用接口
                val source = defApi.requestIconNumAsync(
                    IconNumParams(userId)
                )
                //处理返回数据
                return@withContext handleResult(source)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            return Resource.error((e.message.toString()))
        }
    }

    /**
     * 请求待处理订单数据
     */
    suspend fun reuqestWaitListAsync(
        pageNum: Int,
        pageSize: Int? = 100
    ): Resource<PageListData<WaitListBean>?> {
        // pageNum and pageSize are sent as separate arguments next to an empty RequestParams body;
        // with no pageSize given, pages hold 100 items, and handlePageListResult wraps the page in
        // PageListData.
        try {
            return withContext(Dispatchers.IO) {
                val defApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java)
                //调用接口
                val source = defApi.reuqestWaitListAsync(RequestParams(), pageNum, pageSize)
                //处理返回数据
                return@withContext handlePageListResult(source)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            return Resource.error((e.message.toString()))
        }
    }

    /**
     * 通过id来查询采购订单
     */
    suspend fun reuqestSupplyDemandAsync(id: String): Resource<SupplyDemandBean> {
        // The id is passed to the endpoint unchanged and the single SupplyDemandBean is unwrapped
        // by handleResult.
        try {
            return withContext(Dispatchers.IO) {
                val defApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java)
                //调用接口
                val source = defApi.reuqestSupplyDemandAsync(id)
                //处理返回数据
                return@withContext handleResult(source)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            return Resource.error((e.message.toString()))
        }
    }


    /**
     * 修改密码
     */
    suspend fun reuqestUpdatePwdAsync(modifyPwdParamsYwy: ModifyPwdParamsYwy): Resource<SaleUserInfo> {
        // Unlike the other methods, there is no withContext(Dispatchers.IO) here, so the request
        // runs on the caller's dispatcher.
        try {
            val defApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java)
            //调用接口
            val source = defApi.reuqestUpdatePwdAsync(modifyPwdParamsYwy)
            //处理返回数据
            return handleResult(source)
        } catch (e: Exception) {
            // Uses the same error handling as every method above: cancellation propagates, and any
            // other exception becomes an error Resource.
            if (e is CancellationException) throw e
            return Resource.error((e.message.toString()))
        }
    }
}
