/*
 * Exposes the consult, expert and appointment server calls as suspend functions that each return a
 * Resource rather than a raw response. Every method takes the same path: it wraps its arguments in
 * the matching params object where needed, calls one SeekApi endpoint, and hands the response to a
 * BaseRepository helper chosen by the response shape. That helper is handleResult for a single
 * object, handleListResult for an ArrayList and handlePageListResult for a PageListData page. The
 * class holds no fields, so its methods share no state here and need no particular call order.
 */
package com.brivitor.nongfu.respository

import com.brivitor.nongfu.respository.api.AgainAskBean
import com.brivitor.nongfu.respository.api.AppointMentPayParams
import com.brivitor.nongfu.respository.api.AppointmentDoorParams
import com.brivitor.nongfu.respository.api.AppointmentParams
import com.brivitor.nongfu.respository.api.DefaultParams
import com.brivitor.nongfu.respository.api.ExpertAnswerParams
import com.brivitor.nongfu.respository.api.ExpertFollowParams
import com.brivitor.nongfu.respository.api.ExpertParams
import com.brivitor.nongfu.respository.api.ExpertServiceRangeParams
import com.brivitor.nongfu.respository.api.ProblemCollectParams
import com.brivitor.nongfu.respository.api.ReleaseOnlineSeek
import com.brivitor.nongfu.respository.api.RequestParams
import com.brivitor.nongfu.respository.api.RequestSeekParams
import com.brivitor.nongfu.respository.api.SeekApi
import com.brivitor.nongfu.respository.api.SeekSearchParams
import com.brivitor.nongfu.respository.bean.AppointMentInfoBean
import com.brivitor.nongfu.respository.bean.AppointmentBean
import com.brivitor.nongfu.respository.bean.ExpertDetailBean
import com.brivitor.nongfu.respository.bean.ExpertDetailNumBean
import com.brivitor.nongfu.respository.bean.ExpertFollowBean
import com.brivitor.nongfu.respository.bean.ExpertSeekBean
import com.brivitor.nongfu.respository.bean.OnlineSeekBean
import com.brivitor.nongfu.respository.bean.OnlineSeekQuestionBean
import com.brivitor.nongfu.respository.bean.QuestionMx
import com.brivitor.nongfu.respository.bean.SeekExpertBean
import com.brivitor.nongfu.respository.bean.SeekQuestionBean
import com.brivitor.nongfu.respository.bean.ServiceProviderBean
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory

import java.util.ArrayList

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository for the consult, expert and appointment calls. Every method builds SeekApi through
 * RetrofitFactory with the same hard-coded base URL, so a host change has to be made in each
 * method. Each call runs on Dispatchers.IO, and any Exception is returned as Resource.error
 * instead of being thrown to the caller, except cancellation, which is rethrown.
 */
class SeekRepository : BaseRepository() {


    /**
     * Loads one page of online consult entries. The request body is a freshly built
     * RequestSeekParams with its defaults, while page and pageSize are passed as separate
     * arguments to onlineSeekDataAsync, so the response is read as a PageListData page.
     */
    suspend fun requestOnlineData(
        page: Int,
        pageSize: Int
    ): Resource<PageListData<OnlineSeekBean>> {
        // try is used as an expression, so the method returns either the helper's Resource or the
        // Resource.error built in catch.
        return try {
            // withContext suspends the caller until the block finishes on the IO pool and then
            // yields the block's value. An Exception from the API call or the helper leaves the
            // block and reaches the catch below.
            withContext(Dispatchers.IO) {
                handlePageListResult(
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(SeekApi::class.java)
                        .onlineSeekDataAsync(
                            RequestSeekParams(), page, pageSize
                        )
                )
            }
        } catch (e: Exception) {
            // catch takes every Exception, so without this check a cancelled calling coroutine
            // would get an ordinary error Resource and carry on. Rethrowing keeps cancellation
            // working, and the same check is repeated in every method.
            if (e is CancellationException) throw e
            // e.message is nullable, and Kotlin's toString on null yields the text "null". An
            // exception with no message therefore produces Resource.error("null") rather than an
            // empty string.
            Resource.error(e.message.toString())
        }
    }

    /**
     * Searches online consults by title. Unlike requestOnlineData it sends no pageSize argument,
     * so the caller controls only which page is fetched.
     */
    suspend fun requestOnlineDataSearch(
        questionTitle: String,
        page: Int
    ): Resource<PageListData<OnlineSeekBean>> {
        return try {
            withContext(Dispatchers.IO) {
                handlePageListResult(
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(SeekApi::class.java)
                        .onlineSeekDataSearchAsync(
                            SeekSearchParams(questionTitle), page
                        )
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Fetches the consult type list with a fixed DefaultParams("4") that callers cannot change.
     * The result type allows a null list, so callers must handle a success that carries no list.
     */
    suspend fun requestSeekTypeData(): Resource<ArrayList<OnlineSeekQuestionBean>?> {
        return try {
            withContext(Dispatchers.IO) {
                // handleListResult is used because this endpoint returns a plain list, not a page.
                handleListResult(
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(SeekApi::class.java)
                        .seekTypeListDataAsync(DefaultParams("4"))
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }


    /**
     * 专家列表
     */
    suspend fun requestExpertData(
        expertParams: ExpertParams,
        page: Int,
        pageSize: Int
    ): Resource<PageListData<ExpertSeekBean>> {
        return try {
            withContext(Dispatchers.IO) {
                // expertParams is forwarded unchanged alongside page and pageSize.
                // requestExpertDataSearch has the identical signature and differs only in calling
                // expertSeekDataSearchAsync.
                handlePageListResult(
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(SeekApi::class.java)
                        .expertSeekDataAsync(expertParams, page, pageSize)
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * 专家列表搜索
     */
    suspend fun requestExpertDataSearch(
        expertParams: ExpertParams,
        page: Int,
        pageSize: Int
    ): Resource<PageListData<ExpertSeekBean>> {
        return try {
            withContext(Dispatchers.IO) {
                // Any search term has to travel inside expertParams, because no separate keyword
                // argument is sent.
                handlePageListResult(
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(SeekApi::class.java)
                        .expertSeekDataSearchAsync(expertParams, page, pageSize)
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Takes the expert id as a String and unwraps a single SeekExpertBean. requestExpertDetail
     * takes the same id but calls expertDetailInfoAsync and yields ExpertDetailBean, so choose
     * between them by the bean the caller needs.
     */
    suspend fun requestSeekExpertDetail(
        expertId: String
    ): Resource<SeekExpertBean> {
        return try {
            withContext(Dispatchers.IO) {
                handleResult(
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(SeekApi::class.java)
                        .requestSeekExpertDetailAsync(expertId)
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }


    /**
     * Sends a ReleaseOnlineSeek to sendOnlineSeekAsync and expects a single OnlineSeekBean in the
     * response.
     */
    suspend fun commitSeekApi(releaseOnlineSeek: ReleaseOnlineSeek): Resource<OnlineSeekBean> {
        return try {
            withContext(Dispatchers.IO) {
                handleResult(
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(SeekApi::class.java)
                        .sendOnlineSeekAsync(releaseOnlineSeek)
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * The question id is sent as a Long next to an empty RequestParams. The Resource payload is
     * nullable, so a success can still carry no SeekQuestionBean.
     */
    suspend fun requestOwnQuestion(questionId: Long): Resource<SeekQuestionBean?> {
        return try {
            withContext(Dispatchers.IO) {
                handleResult(
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(SeekApi::class.java)
                        .requestOwnQuestionAsync(RequestParams(), questionId)
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * The payload is typed Any?, so callers can rely only on the Resource status and message, not
     * on a typed body.
     */
    suspend fun requestProblemCollectAsync(
        problemCollectParams: ProblemCollectParams
    ): Resource<Any?> {
        return try {
            withContext(Dispatchers.IO) {
                handleResult(
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(SeekApi::class.java)
                        .requestProblemCollectAsync(problemCollectParams)
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }


    /**
     * Sends a follow-up question built as AgainAskBean and reads back a single QuestionMx.
     */
    suspend fun againAsk(
        againAskBean: AgainAskBean
    ): Resource<QuestionMx> {
        return try {
            withContext(Dispatchers.IO) {
                handleResult(
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(SeekApi::class.java)
                        .againAskAsync(againAskBean)
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }


    suspend fun requestExpertDetail(
        expertId: String
    ): Resource<ExpertDetailBean> {
        return try {
            withContext(Dispatchers.IO) {
                handleResult(
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(SeekApi::class.java)
                        .expertDetailInfoAsync(expertId)
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * When the caller omits expertId, the string "0" is sent. The counts come back as a nullable
     * ExpertDetailNumBean from requestExpertDetialNumAsync.
     */
    suspend fun requestExpertDetailNum(
        expertId: String = "0"
    ): Resource<ExpertDetailNumBean?> {
        return try {
            withContext(Dispatchers.IO) {
                handleResult(
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(SeekApi::class.java)
                        .requestExpertDetialNumAsync(expertId)
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * expertId is wrapped in ExpertAnswerParams for the body, while paging is passed as separate
     * arguments. The elements are OnlineSeekBean, the same type that requestOnlineData pages
     * through.
     */
    suspend fun requestExpertAnswer(
        expertId: String,
        page: Int,
        pageSize: Int
    ): Resource<PageListData<OnlineSeekBean>> {
        return try {
            withContext(Dispatchers.IO) {
                handlePageListResult(
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(SeekApi::class.java)
                        .requestExpertAnswerDataAsync(ExpertAnswerParams(expertId), page, pageSize)
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * expertId has a default but comes before the required userId. A caller that wants the "0"
     * default must therefore pass userId by name, as in requestExpertFollow(userId = id). A single
     * positional argument would bind to expertId and fail to compile.
     */
    suspend fun requestExpertFollow(
        expertId: String = "0",
        userId: String
    ): Resource<ExpertFollowBean?> {
        return try {
            withContext(Dispatchers.IO) {
                handleResult(
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(SeekApi::class.java)
                        .requestExpertFollowAsync(ExpertFollowParams(expertId, userId))
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * area and userId are packed into ExpertServiceRangeParams. The answer is a nullable Boolean,
     * so a success Resource may hold true, false or null, and null needs its own handling.
     */
    suspend fun requestExpetServiceRange(
        area: String,
        userId: String
    ): Resource<Boolean?> {
        return try {
            withContext(Dispatchers.IO) {
                handleResult(
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(SeekApi::class.java)
                        .requestExpertServiceRangeAsync(ExpertServiceRangeParams(area, userId))
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Posts AppointmentDoorParams to requestAppointmentDoorAsync. It returns the same
     * AppointmentBean type as submitAppointment and submitAppointmentPay, so one handler can
     * consume all three results.
     */
    suspend fun appointMentDoor(
        appointmentDoorParams: AppointmentDoorParams
    ): Resource<AppointmentBean> {
        return try {
            withContext(Dispatchers.IO) {
                handleResult(
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(SeekApi::class.java)
                        .requestAppointmentDoorAsync(appointmentDoorParams)
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Here the caller supplies the DefaultParams, and the ApointmentQustionTypeAsync endpoint is
     * called. The result is the same nullable OnlineSeekQuestionBean list type as
     * requestSeekTypeData.
     */
    suspend fun requestOnlineSeekQuestionType(
        defaultParams: DefaultParams
    ): Resource<ArrayList<OnlineSeekQuestionBean>?> {
        return try {
            withContext(Dispatchers.IO) {
                handleListResult(
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(SeekApi::class.java)
                        .ApointmentQustionTypeAsync(defaultParams)
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Returns a nullable list of ServiceProviderBean for the given RequestParams, unwrapped by
     * handleListResult as a whole list with no paging.
     */
    suspend fun requestServiceProviderList(
        requestParams: RequestParams
    ): Resource<ArrayList<ServiceProviderBean>?> {
        return try {
            withContext(Dispatchers.IO) {
                handleListResult(
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(SeekApi::class.java)
                        .serviceProviderListAsync(requestParams)
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Submits AppointmentParams through commitAppointment, the one SeekApi call here whose name
     * has no Async suffix, and reads back an AppointmentBean.
     */
    suspend fun submitAppointment(
        appointmentParams: AppointmentParams
    ): Resource<AppointmentBean> {
        return try {
            withContext(Dispatchers.IO) {
                handleResult(
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(SeekApi::class.java)
                        .commitAppointment(appointmentParams)
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Sends AppointMentPayParams to commitAppointmentPayAsync and, like submitAppointment, yields
     * an AppointmentBean.
     */
    suspend fun submitAppointmentPay(
        appointMentPayParams: AppointMentPayParams
    ): Resource<AppointmentBean> {
        return try {
            withContext(Dispatchers.IO) {
                handleResult(
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(SeekApi::class.java)
                        .commitAppointmentPayAsync(appointMentPayParams)
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Takes no arguments and passes nothing to commitAppointmentWAAsync, then unwraps a single
     * AppointMentInfoBean from the response.
     */
    suspend fun requestAppointmentInfo(): Resource<AppointMentInfoBean> {
        return try {
            withContext(Dispatchers.IO) {
                handleResult(
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(SeekApi::class.java)
                        .commitAppointmentWAAsync()
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

}
