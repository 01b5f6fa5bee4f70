package com.brivitor.nongfu.respository

import com.eldanix.base.model.QDLoginInfo
import com.brivitor.nongfu.respository.api.CustomerChangeIdentityParams
import com.brivitor.nongfu.respository.api.CustomerVerIdentityParams
import com.brivitor.nongfu.respository.api.DefaultParams
import com.brivitor.nongfu.respository.api.RequestLoginParams
import com.brivitor.nongfu.respository.api.UserApi
import com.brivitor.nongfu.respository.bean.CustomerIdentityBean
import com.brivitor.nongfu.respository.bean.LoginBean
import com.brivitor.nongfu.respository.bean.NongjiNumBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.common.LogUtil
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserRepository : BaseRepository() {



    suspend fun  requestCustomerChangeIdentityAsync(platUserRole:String): Resource<CustomerIdentityBean> {
        return try {
            withContext(Dispatchers.IO) {
                val response =
                        RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java).requestCustomerChangeIdentityAsync(
                                CustomerChangeIdentityParams(platUserRole = platUserRole)
                        )

                handleResult(response)
            }
        } catch (e: Exception) {
            Resource.error(e.message.toString())

        }

    }

    suspend fun  requestVerChangeIdentityAsync(platUserRole:String,platRoleId:String): Resource<Any> {
        return try {
            withContext(Dispatchers.IO) {
                val response =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java).requestVerIdentityAsync(
                        CustomerVerIdentityParams(platUserRole = platUserRole, platRoleId = platRoleId)
                    )

                handleResult(response)
            }
        } catch (e: Exception) {
            Resource.error(e.message.toString())

        }

    }

    suspend fun  requestCustomerChangeIdentityLoginAsync(
        memberName: String,
        password: String,
        roleId:String? = null

    ): Resource<LoginBean> {
        return try {
            withContext(Dispatchers.IO) {
                val parameters = RequestLoginParams(memberName = memberName, password = password, platRoleId = roleId)

                val response =
                        RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java).requestCustomerChangeIdentityLoginAsync (
                                parameters
                        )
                val result = handleResult(response)
                if (result.data != null) {
                    val userInfo = result.data?.userInfo
                    token = result.data?.token!!
                    UserLocalData.userId = userInfo?.userid
                    UserLocalData.phone = userInfo?.mobile!!

                    QDLoginInfo.getInstance().setLoginServer(null)

                    QDLoginInfo.getInstance().save()


                    /** 保存用户信息到数据库 */
                    userInfo.saveOrUpdate()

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
    // 订单待办数量
    suspend fun  requestNongjiOrderNumAsync(): Resource<NongjiNumBean> {
        return try {
            withContext(Dispatchers.IO) {
                val response =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java).requestNongjiOrderNumAsync(
                        DefaultParams()
                    )

                handleResult(response)
            }
        } catch (e: Exception) {
            Resource.error(e.message.toString())

        }

    }
}
