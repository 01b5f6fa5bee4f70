package com.brivitor.nongfu.respository

import com.brivitor.nongfu.respository.api.DefaultParams
import com.brivitor.nongfu.respository.api.RequestParams
import com.brivitor.nongfu.respository.api.TokenParams
import com.brivitor.nongfu.respository.api.UserApi
import com.brivitor.nongfu.respository.bean.JinrongBean
import com.brivitor.nongfu.respository.bean.shangmenBean
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserRepository :BaseRepository() {

    suspend fun requestNongjishangmenNumAsync(): Resource<shangmenBean> {
        return try {
            withContext(Dispatchers.IO) {
                val service =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                        .create(UserApi::class.java)
                handleResult(service.requestNongjiSHANGMENNumAsync(DefaultParams()))
            }
        } catch (e: Exception) {
            Resource.error(e.message.toString())
        }
    }

    suspend fun requestJinrongNumAsync(): Resource<JinrongBean> {
        return try {
            withContext(Dispatchers.IO) {
                val service =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                        .create(UserApi::class.java)
                handleResult(service.requestJinrongNumAsync(DefaultParams()))
            }
        } catch (e: Exception) {
            Resource.error(e.message.toString())
        }
    }
    suspend fun requestExitLogin(): Resource<*> {
        return try {
            withContext(Dispatchers.IO) {
                val service =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                        .create(UserApi::class.java)
                handleResult(service.loginAsync(RequestParams()))
            }
        } catch (e: Exception) {
            Resource.error(e.message.toString())
        }
    }

    suspend fun refreshTokenAsync(
        deviceId:String,
        userId:String,
        memberName:String
    ): Resource<*> {
        return try {
            withContext(Dispatchers.IO) {
                val service = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(
                    UserApi::class.java
                )
                handleResult(service.requestRefreshTokenAsync(
                    TokenParams(deviceId,userId,memberName)
                ))
            }
        } catch (e: Exception) {
            Resource.error(e.message.toString())
        }
    }




}
