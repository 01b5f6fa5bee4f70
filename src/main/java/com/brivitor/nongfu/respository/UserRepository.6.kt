package com.brivitor.nongfu.respository

import com.brivitor.nongfu.respository.api.RequestParams
import com.brivitor.nongfu.respository.api.UserApi
import com.brivitor.nongfu.respository.bean.AssignCustomerBean
import com.brivitor.nongfu.respository.bean.CustomerBean
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every method follows the same shape: build the UserApi, run the call on Dispatchers.IO, and
 * return any thrown exception as Resource.error rather than letting it propagate.
 */
class UserRepository : BaseRepository() {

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
        // A null exception message becomes the text "null", so the error Resource always carries a
        // non-null message.
        Resource.error(e.message.toString())
    }

    /**
     * 获取 疑难问题总数接口
     */
    suspend fun requestQuestionNum(): Resource<PageListData<Any>> = try {
        withContext(Dispatchers.IO) {
            handlePageListResult(
                RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                    .create(UserApi::class.java)
                    .requestQuestionNumAsync()
            )
        }
    } catch (e: Exception) {
        Resource.error(e.message.toString())
    }

    /**
     * 通过code自动分配
     */
    suspend fun assignCustomerAsync(): Resource<AssignCustomerBean> = try {
        withContext(Dispatchers.IO) {
            handleResult(
                RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                    .create(UserApi::class.java)
                    .codeAssignCustomerAsync(RequestParams())
            )
        }
    } catch (e: Exception) {
        Resource.error(e.message.toString())
    }

    /**
     * 业务员可接用户列表接口
     */
    suspend fun requestCustomerListAsync(): Resource<ArrayList<CustomerBean>> = try {
        withContext(Dispatchers.IO) {
            handleListResult(
                RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                    .create(UserApi::class.java)
                    .requestCustomerListAsync(RequestParams())
            )
        }
    } catch (e: Exception) {
        Resource.error(e.message.toString())
    }
}
