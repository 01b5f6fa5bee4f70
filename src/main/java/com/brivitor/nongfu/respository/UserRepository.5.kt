package com.brivitor.nongfu.respository

import com.brivitor.nongfu.respository.api.CouponNumParams
import com.brivitor.nongfu.respository.api.RequestParams
import com.brivitor.nongfu.respository.api.UserApi
import com.brivitor.nongfu.respository.bean.CreaditBean
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each request builds its API from RetrofitFactory inside the IO block and turns every failure
 * into a Resource instead of throwing to the caller.
 */
class UserRepository : BaseRepository() {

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
                val result = RetrofitFactory
                    .initRetrofitApi("http://192.168.0.57:12008")
                    .create(UserApi::class.java)
                    .requestCouponNumAsync(
                        CouponNumParams(
                            null,
                            1,
                            null
                        )
                    )
                // The qualified receiver calls the repository's handler rather than anything on
                // the lambda's CoroutineScope.
                this@UserRepository.handlePageListResult(result)
            }
        } catch (e: Exception) {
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
                val result = RetrofitFactory
                    .initRetrofitApi("http://192.168.0.57:12008")
                    .create(UserApi::class.java)
                    .requestGoodsNumAsync(
                        RequestParams()
                    )
                this@UserRepository.handlePageListResult(result)
            }
        } catch (e: Exception) {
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
            Resource.error(e.message.toString())
        }
    }
}
