/*
 * Sends the screens' requests for online questions, experts, appointments and file uploads through
 * two lazily created repositories, and publishes each result in a MutableLiveData that the screens
 * observe. Every public method wraps its work in runMainThread, awaits one or more repository
 * calls in sequence, and hands each result over with postValue. Several methods write to the same
 * holder: expertDetailNumStatus receives the follow count from three different flows. Only the two
 * expert-list requests catch exceptions themselves, turning them into an error Resource. The other
 * requests post whatever the repository returns.
 */
package com.brivitor.nongfu.viewmodel

import androidx.lifecycle.MutableLiveData
import com.brivitor.nongfu.respository.SeekRepository
import com.brivitor.nongfu.respository.UploadFileRepository
import com.brivitor.nongfu.respository.api.AgainAskBean
import com.brivitor.nongfu.respository.api.AppointMentPayParams
import com.brivitor.nongfu.respository.api.AppointmentDoorParams
import com.brivitor.nongfu.respository.api.AppointmentParams
import com.brivitor.nongfu.respository.api.DefaultParams
import com.brivitor.nongfu.respository.api.ExpertParams
import com.brivitor.nongfu.respository.api.ProblemCollectParams
import com.brivitor.nongfu.respository.api.ReleaseOnlineSeek
import com.brivitor.nongfu.respository.api.RequestParams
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
import com.brivitor.nongfu.respository.bean.UploadFileBean
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource

class SeekViewModel : BaseViewModel() {
    /**
     * The plain lists and the search lists use separate holders, so a search result never replaces
     * the main list that an observer is showing.
     */
    var onlineList = MutableLiveData<Resource<PageListData<OnlineSeekBean>>>()
    var expertList = MutableLiveData<Resource<PageListData<ExpertSeekBean>>>()

    var onlineListSearch = MutableLiveData<Resource<PageListData<OnlineSeekBean>>>()
    var expertListSearch = MutableLiveData<Resource<PageListData<ExpertSeekBean>>>()
    var releaseOnlineSeekStatus = MutableLiveData<Resource<OnlineSeekBean>>()
    var seekTypeStatus = MutableLiveData<Resource<ArrayList<OnlineSeekQuestionBean>>>()
    var onlineSeekQuestionTypeList = MutableLiveData<Resource<ArrayList<OnlineSeekQuestionBean>>>()
    var uploadFileStatus = MutableLiveData<Resource<UploadFileBean>>()
    var serviceProviderList = MutableLiveData<Resource<ArrayList<ServiceProviderBean>>>()
    var appointmentStatus = MutableLiveData<Resource<AppointmentBean>>()
    var ownQuestionStatus = MutableLiveData<Resource<SeekQuestionBean>>()
    /**
     * Typed as Any because the caller only checks the status of the collect request, not its
     * content.
     */
    var problemCollect = MutableLiveData<Resource<Any>>()
    var seekExpertDetail = MutableLiveData<Resource<SeekExpertBean>>()
    var againQuestionMx = MutableLiveData<Resource<QuestionMx>>()
    var expertDetailStatus = MutableLiveData<Resource<ExpertDetailBean>>()
    /**
     * Shared by requestSeekExpertDetail, requestExpertDetailInfo and requestExpertFollow, so its
     * observer sees the count from whichever of these posted last.
     */
    var expertDetailNumStatus = MutableLiveData<Resource<ExpertDetailNumBean>>()
    /**
     * Receives the short preview of answers (page 1, size 5) from requestExpertDetailInfo.
     * expertAnswerStatus2 receives the paged list of 15 per page from requestExperAswerList, so
     * the preview and the full list never overwrite each other.
     */
    var expertAnswerStatus = MutableLiveData<Resource<PageListData<OnlineSeekBean>>>()
    var expertAnswerStatus2 = MutableLiveData<Resource<PageListData<OnlineSeekBean>>>()
    var followExpertStatus = MutableLiveData<Resource<ExpertFollowBean>>()
    var appointmentDoorStatus = MutableLiveData<Resource<AppointmentBean>>()
    var expertServiceRange = MutableLiveData<Resource<Boolean>>()
    /**
     * Kept apart from uploadFileStatus because it carries the result of uploadCommentFiles rather
     * than uploadFile.
     */
    var uploadFilesStatus = MutableLiveData<Resource<UploadFileBean>>()
    var appointMentPayStatus = MutableLiveData<Resource<AppointmentBean>>()
    var appointMentInfoStatus = MutableLiveData<Resource<AppointMentInfoBean>>()
    /**
     * Created on first use and then reused for the life of this view model.
     */
    private val seekRepository: SeekRepository by lazy {
        SeekRepository()
    }

    private val uploadFileRepository : UploadFileRepository by lazy {
        UploadFileRepository()
    }

    /**
     * Passes page and pageSize through unchanged. The caller decides the paging.
     */
    fun requestOnlineData(page: Int, pageSize: Int) {
        runMainThread {
            val responseData = seekRepository.requestOnlineData(page, pageSize)
            onlineList.postValue(responseData)
        }
    }

    /**
     * Only the title and the page are passed, so the page size of a search is chosen by the
     * repository.
     */
    fun requestOnlineDataSearch(questionTitle: String, page: Int) {
        runMainThread {
            val responseData = seekRepository.requestOnlineDataSearch(questionTitle, page)
            onlineListSearch.postValue(responseData)
        }
    }

    fun requestSeekTypeData() {
        runMainThread {
            val responseData = seekRepository.requestSeekTypeData()
            seekTypeStatus.postValue(responseData)
        }
    }


    /**
     * An exception from the repository is caught here, so the observer gets an error Resource
     * instead of a call that ends with no value posted.
     */
    fun requestExpertData(expertParams: ExpertParams, page: Int, pageSize: Int) {
        runMainThread {
            try {
                val responseData = seekRepository.requestExpertData(expertParams, page, pageSize)
                expertList.postValue(responseData)
            } catch (e: Exception) {
                // If the exception has no message, toString on the null message produces the text
                // "null".
                expertList.postValue(Resource.error(e.message.toString()))
            }

        }
    }


    fun requestExpertDataSearch(expertParams: ExpertParams, page: Int, pageSize: Int) {
        runMainThread {
            try {
                val responseData =
                    seekRepository.requestExpertDataSearch(expertParams, page, pageSize)
                expertListSearch.postValue(responseData)
            } catch (e: Exception) {
                expertListSearch.postValue(Resource.error(e.message.toString()))
            }

        }
    }
    fun commitOnlineSeek(releaseOnlineSeek: ReleaseOnlineSeek) {
        runMainThread {
            val responseData = seekRepository.commitSeekApi(releaseOnlineSeek)
            releaseOnlineSeekStatus.postValue(responseData)
        }
    }


    fun requestOnlineSeekQuestionType(defaultParams: DefaultParams) {
        runMainThread {
            val responseData = seekRepository.requestOnlineSeekQuestionType(defaultParams)
            onlineSeekQuestionTypeList.postValue(responseData)
        }
    }


    fun requestServiceProviderList(requestParams: RequestParams) {
        runMainThread {
            val responseData = seekRepository.requestServiceProviderList(requestParams)
            serviceProviderList.postValue(responseData)
        }
    }

    fun commitAppointment(appointmentParams: AppointmentParams) {
        runMainThread {
            val responseData = seekRepository.submitAppointment(appointmentParams)
            appointmentStatus.postValue(responseData)
        }
    }


    /**
     * Sends the given paths to uploadFile and posts to uploadFileStatus. uploadFiles below uses
     * uploadCommentFiles and posts to uploadFilesStatus.
     */
    fun uploadFile(uploadFileList: List<String>) {
        runMainThread {
            val responseData = uploadFileRepository.uploadFile(uploadFileList)
            uploadFileStatus.postValue(responseData)
        }
    }

    fun uploadFiles(uploadFileList: List<String>) {
        runMainThread {
            val responseData = uploadFileRepository.uploadCommentFiles(uploadFileList)
            uploadFilesStatus.postValue(responseData)
        }
    }


    /**
     * Overloaded by parameter type: a Long fetches the question into ownQuestionStatus.
     */
    fun requestOwnQuestion(question: Long) {
        runMainThread {
            val responseData = seekRepository.requestOwnQuestion(question)
            ownQuestionStatus.postValue(responseData)
        }
    }


    /**
     * Despite the shared name, this overload calls requestProblemCollectAsync and posts to
     * problemCollect, not ownQuestionStatus.
     */
    fun requestOwnQuestion(problemCollectParams: ProblemCollectParams) {
        runMainThread {
            val responseData = seekRepository.requestProblemCollectAsync(problemCollectParams)
            problemCollect.postValue(responseData)
        }
    }


    /**
     * A null expertId turns into the text "null" through toString before it reaches the
     * repository. The detail and then the count are awaited in sequence, and the count is posted
     * before the detail.
     */
    fun requestSeekExpertDetail(expertId: String?) {
        runMainThread {
            val responseData = seekRepository.requestSeekExpertDetail(expertId.toString())
            val followNum = seekRepository.requestExpertDetailNum(expertId.toString())
            expertDetailNumStatus.postValue(followNum)
            seekExpertDetail.postValue(responseData)
        }
    }


    fun againAsk(againAskBean: AgainAskBean){
        runMainThread {
            val responseData = seekRepository.againAsk(againAskBean)
            againQuestionMx.postValue(responseData)
        }
    }



    /**
     * Runs three requests one after another: detail, count, then the first five answers. Nothing
     * is posted until all three have returned, so one slow call delays every observer. The results
     * are posted in the order answers, count, detail.
     */
    fun requestExpertDetailInfo(expertId: String?) {
        runMainThread {
            val expertDetail = seekRepository.requestExpertDetail(expertId.toString())
            val followNum = seekRepository.requestExpertDetailNum(expertId.toString())
            val expertAnswer = seekRepository.requestExpertAnswer(expertId.toString(),1,5)
            expertAnswerStatus.postValue(expertAnswer)
            expertDetailNumStatus.postValue(followNum)
            expertDetailStatus.postValue(expertDetail)
        }
    }


    /**
     * The page size is fixed at 15 here. Only the page number comes from the caller.
     */
    fun requestExperAswerList(expertId: String?,pageNum : Int ){
        runMainThread {
            val expertAnswer = seekRepository.requestExpertAnswer(expertId.toString(),pageNum,15)
            expertAnswerStatus2.postValue(expertAnswer)
        }
    }


    /**
     * Because expertId has a default but comes before the required userId, callers can leave it
     * out only by naming userId. The count is fetched again after the follow request, so the
     * number shown reflects that request. The count is posted before the follow result.
     */
    fun requestExpertFollow(expertId: String? = "",userId : String){
        runMainThread {
            val expertFollow = seekRepository.requestExpertFollow(expertId.toString(),userId)
            val followNum = seekRepository.requestExpertDetailNum(expertId.toString())
            expertDetailNumStatus.postValue(followNum)
            followExpertStatus.postValue(expertFollow)
        }
    }


    fun requestAppointmentDoor(appointmentDoorParams: AppointmentDoorParams){
        runMainThread {
            val appointmentDoor = seekRepository.appointMentDoor(appointmentDoorParams)
            appointmentDoorStatus.postValue(appointmentDoor)
        }
    }


    /**
     * Posts a Boolean Resource built from the area and userId given.
     */
    fun requestExpertServiceRange(area : String,userId : String){
        runMainThread {
            val expertRange = seekRepository.requestExpetServiceRange(area,userId)
            expertServiceRange.postValue(expertRange)
        }
    }


    /**
     * Posts the pay result to its own holder, apart from appointmentStatus and
     * appointmentDoorStatus, although all three carry AppointmentBean.
     */
    fun requestAppointMentPay(appointMentPayParams: AppointMentPayParams){
        runMainThread {
            val responseData = seekRepository.submitAppointmentPay(appointMentPayParams)
            appointMentPayStatus.postValue(responseData)
        }
    }


    /**
     * Takes no parameters, so what it fetches is decided inside the repository.
     */
    fun requestAppointMentInfo() {
        runMainThread {
            val responseData = seekRepository.requestAppointmentInfo()
            appointMentInfoStatus.postValue(responseData)
        }
    }
}
