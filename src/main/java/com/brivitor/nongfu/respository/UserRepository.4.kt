package com.brivitor.nongfu.respository

import com.brivitor.nongfu.respository.api.CheckIdentityParams
import com.brivitor.nongfu.respository.api.RoleParams
import com.brivitor.nongfu.respository.api.ScoreParams
import com.brivitor.nongfu.respository.api.UserApi
import com.brivitor.nongfu.respository.bean.LoginBean
import com.brivitor.nongfu.respository.bean.MineOrderNum
import com.brivitor.nongfu.respository.bean.UserInfo
import com.brivitor.nongfu.respository.data.UserLocalData
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.common.LogUtil
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserRepository : BaseRepository() {



    suspend fun checkIdentityIsRegister(platRoleId: String): Resource<Boolean> {
        return try {
            withContext(Dispatchers.IO) {
                val response = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                    .create(UserApi::class.java)
                    .requestIdentityListAsync(
                        CheckIdentityParams(
                            platRoleId
                        )
                    )
                handleResult(
                    response
                )
            }
        } catch (e: Exception) {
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
                if (result.data != null) {
                    val bean = result.data
                    val userInfo = bean?.userInfo
                    val token = bean?.token!!
                    setToken(token)
                    UserLocalData.setUserId(userInfo?.userid)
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
                handleListResult(
                    response
                )
            }
        } catch (e: Exception) {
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
                handleResult(
                    response
                )
            }
        } catch (e: Exception) {
            Resource.error(e.message.toString())
        }
    }
}
