/*
 * Each request method runs inside the base class's runMainThread block, calls the matching
 * WorkRespository method and posts the returned Resource into its own MutableLiveData for
 * observers to read. All requests share one repository instance. The methods do not depend on each
 * other, and a later result replaces the earlier value in the same LiveData.
 */
package com.brivitor.nongfu.viewmodel

import androidx.lifecycle.MutableLiveData

import com.brivitor.nongfu.respository.WorkRespository
import com.brivitor.nongfu.respository.api.WorkProfit
import com.brivitor.nongfu.respository.api.WorkWaitParams
import com.brivitor.nongfu.respository.bean.PracticeBean
import com.brivitor.nongfu.respository.bean.WorkInfoBean
import com.brivitor.nongfu.respository.bean.WorkNumBean
import com.brivitor.nongfu.respository.bean.WorkProfitBean
import com.brivitor.nongfu.respository.bean.WorkWaitListBean
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource

class WorkViewModel : BaseViewModel() {
    /**
     * Built on first access by whichever request runs first, then reused by every later call.
     */
    val respository: WorkRespository by lazy { WorkRespository() }

    var orderNum = MutableLiveData<Resource<WorkNumBean>>()
    var workInfo = MutableLiveData<Resource<WorkInfoBean>>()
    var waitList = MutableLiveData<Resource<PageListData<WorkWaitListBean>>>()
    var practice = MutableLiveData<Resource<@JvmSuppressWildcards ArrayList<PracticeBean>>>()
    var myProfit = MutableLiveData<Resource<WorkProfitBean>>()
    var bankList = MutableLiveData<Resource<Any>>()

    fun requestOrderNumAsync(status: String) {
        runMainThread {
            val data = respository.requestOrderNumAsync(status)
            // postValue can be called off the main thread; if several posts arrive before
            // dispatch, observers see only the last.
            orderNum.postValue(data)
        }
    }

    fun requestProfitAsync(userId: String) {
        runMainThread {
            val workProfit = WorkProfit(userId)
            val data = respository.requestProfitAsync(workProfit)
            myProfit.postValue(data)
        }
    }

    fun requestBankAsync(userId: String) {
        runMainThread {
            // Reuses the same WorkProfit wrapper as the profit request, carrying only the user id.
            val workProfit = WorkProfit(userId)
            val data = respository.requestBankAsync(workProfit)
            bankList.postValue(data)
        }
    }

    fun requestPractice() {
        runMainThread {
            val data = respository.requestPracticeAsync()
            practice.postValue(data)
        }
    }

    fun requestWorkInfoAsync() {
        runMainThread {
            val data = respository.requestWorkInfoAsync()
            workInfo.postValue(data)
        }
    }

    /**
     * pageSize is nullable with a default of 15, so an explicit null is passed to the repository
     * unchanged.
     */
    fun requestWorkWaitListAsync(pageNum: Int, pageSize: Int? = 15) {
        runMainThread {
            // The value 10 is fixed; only pageNum and pageSize change between calls.
            val workWait = WorkWaitParams(10)
            val data = respository.requestWorkWaitListAsync(workWait, pageNum, pageSize)
            waitList.postValue(data)
        }
    }

}
