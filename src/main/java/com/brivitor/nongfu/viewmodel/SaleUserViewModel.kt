/*
 * Exposes salesperson login, SMS code, to-do, data-item, icon-count, supply-demand and password
 * requests to the UI as LiveData. Each public request method wraps one SalesUserRepository call in
 * runMainThread and posts the returned Resource to its matching field, so the UI observes those
 * fields rather than using return values. The fields are public vars, so reassigning one would
 * leave existing observers attached to the old instance.
 */
package com.brivitor.nongfu.viewmodel

import androidx.lifecycle.MutableLiveData

import com.brivitor.nongfu.respository.SalesUserRepository
import com.brivitor.nongfu.respository.api.ModifyPwdParamsYwy
import com.brivitor.nongfu.respository.bean.IconNumBean
import com.brivitor.nongfu.respository.bean.SaleLoginBean
import com.brivitor.nongfu.respository.bean.SalePicCodeBean
import com.brivitor.nongfu.respository.bean.SaleUserInfo
import com.brivitor.nongfu.respository.bean.SupplyDemandBean
import com.brivitor.nongfu.respository.bean.TowItemBean
import com.brivitor.nongfu.respository.bean.VerBean
import com.brivitor.nongfu.respository.bean.WaitListBean
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource

class SaleUserViewModel : BaseViewModel() {

    var login = MutableLiveData<Resource<SaleLoginBean>>()
    /**
     * Its type allows a null value, unlike login, so observers must handle null.
     */
    var changeLogin = MutableLiveData<Resource<SaleLoginBean>?>() // 切换身份登录
    var code = MutableLiveData<Resource<SalePicCodeBean?>>() // 销售 图形验证码
    var waitThing = MutableLiveData<Resource<ArrayList<TowItemBean>>>()  // 待办事项
    var itemThing = MutableLiveData<Resource<ArrayList<TowItemBean>>>() // 数据项
    var waitList = MutableLiveData<Resource<PageListData<WaitListBean>?>>() // 待办列表
    var supplyDemand = MutableLiveData<Resource<SupplyDemandBean>>() // 供需详情
    var updatePwd = MutableLiveData<Resource<SaleUserInfo>>() // 修改密码


    var sendCodeStatus = MutableLiveData<Resource<VerBean>>()
    var iconNum = MutableLiveData<Resource<IconNumBean>>()

    /**
     * Created on the first request, then shared by every method here; Kotlin's lazy initializes it
     * synchronized by default.
     */
    private val loginRes: SalesUserRepository by lazy {
        SalesUserRepository()
    }

    // 业务员-登录
    fun login(memeBerName: String, passWord: String, code: String, uuid: String) =
        runMainThread {
            val resource = loginRes.login(memeBerName, passWord, code, uuid)
            // postValue hands the result to the main thread; if several posts arrive before it
            // runs, observers see only the last one.
            login.postValue(resource)
        }

    // 业务员-切换身份登录
    fun changeLogin(memeBerName: String, passWord: String) = runMainThread {
        // The third argument is always an empty string here, whereas login forwards a caller's
        // code and uuid.
        val resource = loginRes.changeLoginYWY(memeBerName, passWord, "")
        changeLogin.postValue(resource)
    }

    // 业务员-发送短信
    fun sendCodeAsync(memeBerName: String, templateCode: String) = runMainThread {
        val resource = loginRes.sendCodeAsync(memeBerName, templateCode)
        sendCodeStatus.postValue(resource)
    }

    // 业务员-请求待办列表
    fun requestWaitThing(userId: String, roleId: String) = runMainThread {
        val resource = loginRes.requestOneItemData(userId, roleId)
        // waitThing and itemThing hold the same element type but are filled by different
        // repository calls, so each screen part can observe its own list.
        waitThing.postValue(resource)
    }

    // 业务员-请求数据项
    fun requestItemThing(userId: String, roleId: String) = runMainThread {
        val resource = loginRes.requestTwoItemData(userId, roleId)
        itemThing.postValue(resource)
    }

    // 业务员-请求ICON 的数字
    fun requestIconNum(userId: String) = runMainThread {
        val resource = loginRes.requestIconNum(userId)
        iconNum.postValue(resource)
    }

    // 业务员-请求待办具体列表
    fun reuqestWaitListAsync(pageNum: Int) = runMainThread {
        // pageNum is passed unchanged, and each call replaces the previously posted page instead
        // of appending to it.
        val resource = loginRes.reuqestWaitListAsync(pageNum)
        waitList.postValue(resource)
    }

    // 业务员-查询供需详情
    fun reuqestSupplyDemandAsync(id: String) = runMainThread {
        val resource = loginRes.reuqestSupplyDemandAsync(id)
        supplyDemand.postValue(resource)
    }

    // 业务员-更新密码
    fun reuqestUpdatePwdAsync(modifyPwdParamsYwy: ModifyPwdParamsYwy) = runMainThread {
        val resource = loginRes.reuqestUpdatePwdAsync(modifyPwdParamsYwy)
        updatePwd.postValue(resource)
    }

    fun getImageCode() {

    }
}
