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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserRepository : BaseRepository() {
    private var token: String by PreferencesUtil("token", "")

    //登录方法
    suspend fun login(memeBerName: String, password: String): Resource<LoginBean> {
        return try {
            withContext(Dispatchers.IO) {
                val httpservice = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(
                    UserApi::class.java)
                val  parammap= RequestLoginParams(memeBerName,password)
                val result = httpservice.loginAsync(parammap)
                val listData = handleResult(result)
                listData.data?.let {
                    token =it.token!!
                    //保存用户信息
                    UserLocalData.apply {
                        userId=it.userInfo?.userid
                        memberName=it.userInfo?.mobile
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
            Resource.error(e.message.toString())
        }
    }
    //验证码登录
    suspend fun codeLogin(memeBerName: String, code: String): Resource<LoginBean> {
        return try {
            withContext(Dispatchers.IO) {
                val httpservice = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(
                    UserApi::class.java)
                val  parammap= RequestCodeLoginParams(memeBerName,code)
                val result = httpservice.codeLoginAsync(parammap)
                val listData = handleResult(result)
                listData.data?.let {
                    token =it.token!!
                    //保存用户信息
                    UserLocalData.apply {
                        memberName=it.userInfo?.mobile
                        userId=it.userInfo?.userid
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
            Resource.error(e.message.toString())
        }
    }
    //第三方登录
    suspend fun threePartLogin(
        unionId: String? = null,
        mobile: String? = null,
        code: String? = null
    ): Resource<LoginBean> {
        return try {
            withContext(Dispatchers.IO) {
                val httpservice = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java)
                val  parammap= RequestthreePartLoginParams(unionId=unionId, mobile = mobile, code = code)
                val result = httpservice.threePartLoginAsync(parammap)
                val listData = handleResult(result)
                //保存信息
                listData.data?.let {
                    token =it.token!!
                    //保存用户信息
                    UserLocalData.apply {
                        memberName=it.userInfo?.mobile
                        userId=it.userInfo?.userid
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
            Resource.error(e.message.toString())
        }
    }

}
