package com.brivitor.nongfu.respository

import com.brivitor.nongfu.respository.api.ModifyPwdParams
import com.brivitor.nongfu.respository.api.UserApi
import com.brivitor.nongfu.respository.bean.UserInfo
import com.brivitor.nongfu.respository.bean.VerBean
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Suspending calls that send a verification code, change or recover a password, and
// delete data. Each call runs its request on the IO dispatcher and wraps any failure
// in an error Resource.
class UserRepository : BaseRepository() {

    suspend fun sendCodeAsync(memeBerName: String, templateCode: String):
            Resource<VerBean> {
        return try {
            withContext(Dispatchers.IO) {
                val api =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                        .create(
                            UserApi::class.java
                        )
                val deferred = api.sendCodeAsync(memeBerName, templateCode)
                handleResult(deferred)
            }
        } catch (e: Exception) {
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
                val deferred = api.modifyPwdAsync(modifyPwdParams)
                handleResult(deferred)
            }
        } catch (e: Exception) {
            Resource.error(e.message.toString())
        }
    }


    suspend fun deleteData(id: String): Resource<Any> {
        return try {
            withContext(Dispatchers.IO) {
                val api =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                        .create(UserApi::class.java)
                val deferred = api.deleteData(id)
                handleResult(deferred)
            }
        } catch (e: Exception) {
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
                val deferred = api.forgetPwdAsync(modifyPwdParams)
                handleResult(deferred)
            }
        } catch (e: Exception) {
            Resource.error(e.message.toString())
        }
    }

}
