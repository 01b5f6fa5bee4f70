package com.brivitor.nongfu.respository

import com.brivitor.nongfu.respository.api.DefaultParams
import com.brivitor.nongfu.respository.api.FeedBackParams
import com.brivitor.nongfu.respository.api.ModifyPwdParams
import com.brivitor.nongfu.respository.api.RequestParams
import com.brivitor.nongfu.respository.api.UserApi
import com.brivitor.nongfu.respository.bean.FeedBackBean
import com.brivitor.nongfu.respository.bean.IdentityBean
import com.brivitor.nongfu.respository.bean.UserInfo
import com.brivitor.nongfu.respository.data.UserLocalData
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.common.LogUtil
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.litepal.LitePal

object UserRepository : BaseRepository() {

    /**
     * 修改手机号
     */
    suspend fun modifyPhoneAsync(modifyPwdParams: ModifyPwdParams): Resource<UserInfo> =
        try {
            withContext(Dispatchers.IO) {
                val retrofitApi =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(UserApi::class.java)
                val deferred = retrofitApi.modifyPhoneAsync(modifyPwdParams)
                handleResult(deferred)
            }
        } catch (e: Exception) {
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
                val deferred = retrofitApi.feedBackAsync(feedBackParams)
                handleResult(deferred)
            }
        } catch (e: Exception) {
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
                if(resource.data!=null){
                    //保存个人信息
                    UserLocalData.memberName = resource.data?.mobile
                    UserLocalData.userId = resource.data?.platUserId
                    val info: UserInfo = LitePal.find(UserInfo::class.java, 1)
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
                    info.idCard = resource.data?.idCard ?: ""
                    info.idCardpic = resource.data?.idCardpic ?: ""
                    info.idCardpicBack = resource.data?.idCardpicBack ?: ""
                    info.memberDesc = resource.data?.memberDesc.toString()
                    info.memberName = resource.data?.memberName.toString()
                    info.provinceCode = resource.data?.provinceCode.toString()
                    info.sex = resource.data?.sex.toString()
                    info.roleId = resource.data?.roleId.toString()
                    info.trueName = resource.data?.trueName.toString()

                    info.saveOrUpdate()

                     LogUtil.d("TAG", "是否保存成功---" + info.isSaved)
                    if (!info.isSaved) {
                        LogUtil.d("TAG","FAILE")
                    }
                }
                resource
            }
        } catch (e: Exception) {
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
                val deferred =
                    retrofitApi.requestIdentityListAsync(DefaultParams())
                handleResult(deferred)

            }
        } catch (e: Exception) {
            Resource.error(e.message.toString())
        }
}
