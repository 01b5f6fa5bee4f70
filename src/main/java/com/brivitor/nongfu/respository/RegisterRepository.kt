/*
 * Wraps registration-related UserApi calls in suspend functions that return a Resource instead of
 * throwing. Every method follows one path: switch to Dispatchers.IO, get a UserApi from
 * RetrofitFactory for the same base URL, await the call, and hand the response to the inherited
 * handleResult (single object) or handleListResult (list). Three of the four methods that return
 * UserInfo also store it and, once it is stored, record its userid in UserLocalData. Ordinary
 * exceptions become Resource.error, while coroutine cancellation is rethrown. The class keeps no
 * fields of its own, so its methods can be called in any order.
 */
package com.brivitor.nongfu.respository

import com.brivitor.nongfu.respository.api.DefaultParams
import com.brivitor.nongfu.respository.api.FlyTypeParams
import com.brivitor.nongfu.respository.api.MachineryParams
import com.brivitor.nongfu.respository.api.RegisterCoopParams
import com.brivitor.nongfu.respository.api.RegisterMachineryParams
import com.brivitor.nongfu.respository.api.RegisterParams
import com.brivitor.nongfu.respository.api.UserApi
import com.brivitor.nongfu.respository.bean.AgreeBean
import com.brivitor.nongfu.respository.bean.EarnestWayBean
import com.brivitor.nongfu.respository.bean.ExpertTypeBean
import com.brivitor.nongfu.respository.bean.FlyTypeBean
import com.brivitor.nongfu.respository.bean.MachineryBrandBean
import com.brivitor.nongfu.respository.bean.MachineryStatusBean
import com.brivitor.nongfu.respository.bean.PlaneStatusBean
import com.brivitor.nongfu.respository.bean.RegisterMachineryBean
import com.brivitor.nongfu.respository.bean.RegisterPaintCateGoryBean
import com.brivitor.nongfu.respository.bean.UserInfo
import com.brivitor.nongfu.respository.bean.WorkTypeBean
import com.brivitor.nongfu.respository.bean.WorkVarietyBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.common.LogUtil
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory

import java.util.ArrayList

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no state; each method builds its API client inside the call, so one instance can serve
 * every screen that needs these lookups.
 */
class RegisterRepository : BaseRepository() {

    /**
     * Sends the requester registration form and returns the UserInfo that handleResult wraps.
     * Unlike the machinery, cooperative and fly registrations, it neither saves the user locally
     * nor sets the stored user id.
     */
    suspend fun register(registerParams: RegisterParams): Resource<UserInfo> {
        return try {
            withContext(Dispatchers.IO) {
                // A UserApi proxy is created on every call from the fixed base URL, which every
                // method repeats, so changing the server means editing each method.
                val result = RetrofitFactory.initRetrofitApi("http://server.example:12008")
                    .create(UserApi::class.java)
                    .requesterRegisterAsync(registerParams)
                handleResult(result)
            }
        } catch (e: Exception) {
            // Cancellation has to propagate. If it were caught like other exceptions, a cancelled
            // coroutine would return an error Resource and the caller would keep running.
            if (e is CancellationException) throw e
            // message is nullable, so toString() gives the text "null" when the exception has no
            // message; such an exception produces Resource.error("null").
            Resource.error(e.message.toString())
        }
    }

    /**
     * Fetches a single agreement whose id is passed through unchanged, so an empty or unknown id
     * is left for the server and handleResult to reject.
     */
    suspend fun requestAgreementContent(id: String): Resource<AgreeBean> {
        return try {
            withContext(Dispatchers.IO) {
                val result = RetrofitFactory.initRetrofitApi("http://server.example:12008")
                    .create(UserApi::class.java)
                    .requestAgreementContentAsync(id)
                handleResult(result)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Uses handleListResult because this endpoint returns a list of paint categories rather than
     * one object.
     */
    suspend fun requestPaintLabel(defaultParams: DefaultParams): Resource<ArrayList<RegisterPaintCateGoryBean>> {
        return try {
            withContext(Dispatchers.IO) {
                val result = RetrofitFactory.initRetrofitApi("http://server.example:12008")
                    .create(UserApi::class.java)
                    .registerPaintCategoryAsync(defaultParams)
                handleListResult(result)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Forwards the caller's MachineryParams unchanged. The brand, earnest-way, work-type and
     * work-variety methods instead build a MachineryParams from a parentId alone.
     */
    suspend fun reuquestMachineryTypeAsync(machineryParams: MachineryParams): Resource<ArrayList<RegisterMachineryBean>> {
        return try {
            withContext(Dispatchers.IO) {
                val result = RetrofitFactory.initRetrofitApi("http://server.example:12008")
                    .create(UserApi::class.java)
                    .reuqestMachineryTypeAsync(machineryParams)
                handleListResult(result)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    suspend fun requestMachineryBrandAsync(parentId: String): Resource<ArrayList<MachineryBrandBean>> {
        return try {
            withContext(Dispatchers.IO) {
                val result = RetrofitFactory.initRetrofitApi("http://server.example:12008")
                    .create(UserApi::class.java)
                    .requestMachineryBrandAsync(MachineryParams(parentId = parentId))
                handleListResult(result)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Same construction as the brand lookup: a parentId-only MachineryParams sent to a different
     * endpoint, with an EarnestWayBean list as the result.
     */
    suspend fun requestEarnestWayAsync(parentId: String): Resource<ArrayList<EarnestWayBean>> {
        return try {
            withContext(Dispatchers.IO) {
                val result = RetrofitFactory.initRetrofitApi("http://server.example:12008")
                    .create(UserApi::class.java)
                    .requestEarnestWayAsync(MachineryParams(parentId = parentId))
                handleListResult(result)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }


    /**
     * Differs from the brand and earnest-way lookups only in the UserApi endpoint it calls and the
     * element type it returns.
     */
    suspend fun requestWorkTypeAsync(parentId: String): Resource<ArrayList<WorkTypeBean>> {
        return try {
            withContext(Dispatchers.IO) {
                val result = RetrofitFactory.initRetrofitApi("http://server.example:12008")
                    .create(UserApi::class.java)
                    .requestWorkTypeAsync(MachineryParams(parentId = parentId))
                handleListResult(result)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    suspend fun requestWorkVarietyAsync(parentId: String): Resource<ArrayList<WorkVarietyBean>> {
        return try {
            withContext(Dispatchers.IO) {
                val result = RetrofitFactory.initRetrofitApi("http://server.example:12008")
                    .create(UserApi::class.java)
                    .requestWorkVarietyAsync(MachineryParams(parentId = parentId))
                handleListResult(result)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Takes no input, so the caller cannot filter the plane status list this returns.
     */
    suspend fun requestPlaneStatusAsync(): Resource<ArrayList<PlaneStatusBean>> {
        return try {
            withContext(Dispatchers.IO) {
                val result = RetrofitFactory.initRetrofitApi("http://server.example:12008")
                    .create(UserApi::class.java)
                    .requestPlaneStatusAsync()
                handleListResult(result)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    suspend fun requestMachineryStatusAsync(): Resource<ArrayList<MachineryStatusBean>> {
        return try {
            withContext(Dispatchers.IO) {
                val result = RetrofitFactory.initRetrofitApi("http://server.example:12008")
                    .create(UserApi::class.java)
                    .requestMachineryStatusAsync()
                handleListResult(result)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Registers a machinery account. The Resource from handleResult is returned whether or not the
     * local save succeeds.
     */
    suspend fun requestRegisterMachineryAsync(registerMachineryParams: RegisterMachineryParams): Resource<UserInfo> {
        return try {
            withContext(Dispatchers.IO) {
                val result = RetrofitFactory.initRetrofitApi("http://server.example:12008")
                    .create(UserApi::class.java)
                    .requestRegisterMachineryAsync(registerMachineryParams)
                // handleResult runs before any saving, so the UserInfo that gets persisted is the
                // one placed inside the returned Resource.
                val data = handleResult(result)
                // Persist the returned user and remember its id locally
                data.data?.run {
                    // isSaved is read only after saveOrUpdate and reflects that save. Only a saved
                    // user has its userid written, so this path never stores an id for a record
                    // that failed to save.
                    saveOrUpdate()
                    if (this.isSaved) {
                        UserLocalData.setUserId(this.userid)
                    } else {
                        // A failed save is only logged. The caller still gets the Resource, and
                        // because setUserId is skipped, the id already in UserLocalData stays
                        // unchanged.
                        LogUtil.d("TAG", "FAILE")
                    }
                }
                data
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Same flow as requestRegisterMachineryAsync, but it sends RegisterCoopParams to the
     * cooperative registration endpoint.
     */
    suspend fun requestRegisterCooperativeAsync(registerCoopParams: RegisterCoopParams):Resource<UserInfo>{
        return try {
            withContext(Dispatchers.IO) {
                val result = RetrofitFactory.initRetrofitApi("http://server.example:12008")
                    .create(UserApi::class.java)
                    .requestRegisterCooperativeAsync(registerCoopParams)
                val data = handleResult(result)
                // Persist the returned user and remember its id locally
                data.data?.run {
                    saveOrUpdate()
                    if (this.isSaved) {
                        UserLocalData.setUserId(this.userid)
                    } else {
                        LogUtil.d("TAG", "FAILE")
                    }
                }
                data
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * status defaults to 2 and is wrapped in FlyTypeParams. An explicit null is also accepted and
     * is passed on as null rather than replaced by the default.
     */
    suspend fun requestRegisterFlyTypeAsync(status: Int? = 2):Resource<ArrayList<FlyTypeBean>>{
        return try {
            withContext(Dispatchers.IO) {
                val result = RetrofitFactory.initRetrofitApi("http://server.example:12008")
                    .create(UserApi::class.java)
                    .requestRegisterFlyTypeAsync(FlyTypeParams(status))
                handleListResult(result)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Takes the same RegisterMachineryParams type as machinery registration but sends it to the
     * fly registration endpoint, then stores the user the same way.
     */
    suspend fun requestRegisterFlyAsync(registerMachineryParams: RegisterMachineryParams):Resource<UserInfo>{
        return try {
            withContext(Dispatchers.IO) {
                val result = RetrofitFactory.initRetrofitApi("http://server.example:12008")
                    .create(UserApi::class.java)
                    .requestRegisterFlyAsync(registerMachineryParams)
                val data = handleResult(result)
                // Persist the returned user and remember its id locally
                data.data?.run {
                    saveOrUpdate()
                    if (this.isSaved) {
                        UserLocalData.setUserId(this.userid)
                    } else {
                        LogUtil.d("TAG", "FAILE")
                    }
                }
                data
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Returns the expert type list. DefaultParams is forwarded exactly as received, as in
     * requestPaintLabel.
     */
    suspend fun requestExpertType(defaultParams: DefaultParams): Resource<ArrayList<ExpertTypeBean>> {
        return try {
            withContext(Dispatchers.IO) {
                val result = RetrofitFactory.initRetrofitApi("http://server.example:12008")
                    .create(UserApi::class.java)
                    .requestExpertTypeAsync(defaultParams)
                handleListResult(result)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }


}
