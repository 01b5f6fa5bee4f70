/*
 * Exposes the registration screens' remote operations as observable state. Each public method runs
 * one RegisterRepository or UploadFileRepository call inside the block handed to runMainThread
 * from BaseViewModel, then posts the returned Resource into its own MutableLiveData field. No
 * method returns a value, so views must observe the matching field before or while calling the
 * method to see the result. Every request kind writes to a separate field, so different requests
 * do not overwrite each other's results. The exception is optStatusList, which is filled locally
 * with no repository call.
 */
package com.brivitor.nongfu.viewmodel

import androidx.lifecycle.MutableLiveData

import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.RegisterRepository
import com.brivitor.nongfu.respository.UploadFileRepository
import com.brivitor.nongfu.respository.api.DefaultParams
import com.brivitor.nongfu.respository.api.MachineryParams
import com.brivitor.nongfu.respository.api.RegisterCoopParams
import com.brivitor.nongfu.respository.api.RegisterMachineryParams
import com.brivitor.nongfu.respository.api.RegisterParams
import com.brivitor.nongfu.respository.bean.AgreeBean
import com.brivitor.nongfu.respository.bean.EarnestWayBean
import com.brivitor.nongfu.respository.bean.ExpertTypeBean
import com.brivitor.nongfu.respository.bean.FlyTypeBean
import com.brivitor.nongfu.respository.bean.MachineryBrandBean
import com.brivitor.nongfu.respository.bean.MachineryStatusBean
import com.brivitor.nongfu.respository.bean.OptStatusBean
import com.brivitor.nongfu.respository.bean.PlaneStatusBean
import com.brivitor.nongfu.respository.bean.RegisterMachineryBean
import com.brivitor.nongfu.respository.bean.RegisterPaintCateGoryBean
import com.brivitor.nongfu.respository.bean.UploadFileBean
import com.brivitor.nongfu.respository.bean.UploadMachineryBean
import com.brivitor.nongfu.respository.bean.UserInfo
import com.brivitor.nongfu.respository.bean.WorkTypeBean
import com.brivitor.nongfu.respository.bean.WorkVarietyBean
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.netwok.result.Resource

import java.io.File

class RegisterViewModel : BaseViewModel() {

    /**
     * Filled only by optDataList. Unlike the other fields, its value is a plain list rather than a
     * Resource, because nothing here can fail or be loading.
     */
    var optStatusList = MutableLiveData<ArrayList<OptStatusBean>>()

    /**
     * These fields are declared var, so assigning a new MutableLiveData to one would leave
     * observers already attached to the old instance without further updates. The methods below
     * only post into the existing instances.
     */
    var register = MutableLiveData<Resource<UserInfo>>()
    var agreeContent = MutableLiveData<Resource<AgreeBean>>()
    var paintCateGoryStatus = MutableLiveData<Resource<ArrayList<RegisterPaintCateGoryBean>>>()
    var paintTypeStatus = MutableLiveData<Resource<ArrayList<RegisterPaintCateGoryBean>>>()
    var paintBreedStatus = MutableLiveData<Resource<ArrayList<RegisterPaintCateGoryBean>>>()
    var uploadFileStatus = MutableLiveData<Resource<UploadMachineryBean>>()
    var uploadFilesStatus = MutableLiveData<Resource<UploadFileBean>>()
    var machineryTypeList = MutableLiveData<Resource<ArrayList<RegisterMachineryBean>>>()
    var machineryBrandList = MutableLiveData<Resource<ArrayList<MachineryBrandBean>>>()
    var earnestWayList = MutableLiveData<Resource<ArrayList<EarnestWayBean>>>()
    var workTypeList = MutableLiveData<Resource<ArrayList<WorkTypeBean>>>()
    var workVarietyList = MutableLiveData<Resource<ArrayList<WorkVarietyBean>>>()
    var planeStatusList = MutableLiveData<Resource<ArrayList<PlaneStatusBean>>>()
    var machineryStatusList = MutableLiveData<Resource<ArrayList<MachineryStatusBean>>>()
    var addMachineryStatus = MutableLiveData<Resource<UserInfo>>()
    var addCoopStatus = MutableLiveData<Resource<UserInfo>>()
    var flyTypeList = MutableLiveData<Resource<ArrayList<FlyTypeBean>>>()
    var registerFlyStatus = MutableLiveData<Resource<UserInfo>>()
    var goodFiedList = MutableLiveData<Resource<ArrayList<ExpertTypeBean>>>()
    var goodBrandList = MutableLiveData<Resource<ArrayList<ExpertTypeBean>>>()
    var technicalList = MutableLiveData<Resource<ArrayList<ExpertTypeBean>>>()

    //远程仓库，实际处理异步事件
    private val registerRepository : RegisterRepository by lazy { RegisterRepository() }

    /**
     * Like registerRepository, this is built on first access, so a screen that never uploads never
     * creates it.
     */
    private val uploadFileRepository : UploadFileRepository by lazy { UploadFileRepository() }

    /**
     * Builds five fixed entries, each pairing an icon with a color resource, numbered 0 through 4
     * in display order. The list is posted in one step, so observers see either no list or all
     * five entries.
     */
    fun optDataList() {
        runMainThread {
            val list = arrayListOf<OptStatusBean>()
            list.add(OptStatusBean(R.mipmap.ic_choose_normal_new, R.color.colorOptA, 0))
            list.add(OptStatusBean(R.mipmap.ic_chose_paint_new, R.color.colorOptB, 1))
            list.add(OptStatusBean(R.mipmap.ic_choose_renyuan_new, R.color.colorOptC, 2))
            list.add(OptStatusBean(R.mipmap.ic_choose_service_new, R.color.colorOptE, 3))
            list.add(OptStatusBean(R.mipmap.ic_choose_jingxiaoshang_new, R.color.colorOptF, 4))
            // postValue may be called from any thread and delivers on the main thread. If several
            // posts arrive before delivery, observers receive only the latest.
            optStatusList.postValue(list)
        }
    }

    fun register (registerPaintParams : RegisterParams) {
        runMainThread {
            val resource = registerRepository.register(registerPaintParams)
            register.postValue(resource)
        }
    }

    fun requestAgreementContent(id : String) {
        runMainThread {
            val resource = registerRepository.requestAgreementContent(id)
            agreeContent.postValue(resource)
        }
    }

    /**
     * Shares its request with reuqestPaintLabel2 but posts to paintCateGoryStatus. Two pickers can
     * therefore load labels for different pid values without clobbering each other.
     */
    fun reuqestPaintLabel(pid : String) {
        runMainThread {
            val resource = registerRepository.requestPaintLabel(DefaultParams(pid))
            paintCateGoryStatus.postValue(resource)
        }
    }

    /**
     * Same DefaultParams(pid) request as reuqestPaintLabel, but the result lands in
     * paintTypeStatus. Calling the wrong one updates the other picker.
     */
    fun reuqestPaintLabel2(pid : String) {
        runMainThread {
            val resource = registerRepository.requestPaintLabel(DefaultParams(pid))
            paintTypeStatus.postValue(resource)
        }
    }

    /**
     * The status string is wrapped in MachineryParams before it reaches the repository; the other
     * lookups below pass their string straight through.
     */
    fun reuquestMachineryTypeAsync(status : String) {
        runMainThread {
            val resource = registerRepository.reuquestMachineryTypeAsync(MachineryParams(status))
            machineryTypeList.postValue(resource)
        }
    }

    fun reuquestMachineryBrandAsync(parentId : String) {
        runMainThread {
            val resource = registerRepository.requestMachineryBrandAsync(parentId)
            machineryBrandList.postValue(resource)
        }
    }

    fun requestEarnestWayAsync (parentId : String) {
        runMainThread {
            val resource = registerRepository.requestEarnestWayAsync(parentId)
            earnestWayList.postValue(resource)
        }
    }

    fun requestWorkTypeAsync(parentId : String) {
        runMainThread {
            val resource = registerRepository.requestWorkTypeAsync(parentId)
            workTypeList.postValue(resource)
        }
    }

    fun requestWorkVarietyAsync(parentId : String) {
        runMainThread {
            val resource = registerRepository.requestWorkVarietyAsync(parentId)
            workVarietyList.postValue(resource)
        }
    }

    /**
     * Takes no arguments, so repeated calls fetch the same list and each result replaces the
     * previous value in planeStatusList.
     */
    fun requestPlaneStatusAsync() {
        runMainThread {
            val resource = registerRepository.requestPlaneStatusAsync()
            planeStatusList.postValue(resource)
        }
    }

    fun requestMachineryStatusAsync() {
        runMainThread {
            val resource = registerRepository.requestMachineryStatusAsync()
            machineryStatusList.postValue(resource)
        }
    }

    /**
     * Uses the same RegisterMachineryParams type as requestRegisterFly, but calls a different
     * repository method and reports through addMachineryStatus instead of registerFlyStatus.
     */
    fun requestRegisterMachinery (registerMachineryParams : RegisterMachineryParams) {
        runMainThread {
            val resource = registerRepository.requestRegisterMachineryAsync(registerMachineryParams)
            addMachineryStatus.postValue(resource)
        }
    }

    fun requestRegisterCooperative (registerCoopParams : RegisterCoopParams) {
        runMainThread {
            val resource = registerRepository.requestRegisterCooperativeAsync(registerCoopParams)
            addCoopStatus.postValue(resource)
        }
    }

    fun requestFlyTypeData() {
        runMainThread {
            val resource = registerRepository.requestRegisterFlyTypeAsync()
            flyTypeList.postValue(resource)
        }
    }

    /**
     * The outcome goes to registerFlyStatus, so observers of addMachineryStatus are not notified
     * by this call.
     */
    fun requestRegisterFly(registerMachineryParams : RegisterMachineryParams) {
        runMainThread {
            val resource = registerRepository.requestRegisterFlyAsync(registerMachineryParams)
            registerFlyStatus.postValue(resource)
        }
    }

    /**
     * One repository call serves three lists, and pid chooses which field receives the result. For
     * example, pid "4" fetches and posts to goodFiedList, and pid "10" posts to technicalList. Any
     * pid other than "10", "4" or "1" still makes the request, but the result is posted nowhere.
     */
    fun requestTypeList(pid : String) {
        runMainThread {
            val resource = registerRepository.requestExpertType(DefaultParams(pid))
            when(pid) {
                "10" -> technicalList.postValue(resource)
                "4" -> goodFiedList.postValue(resource)
                "1" -> goodBrandList.postValue(resource)
            }
        }
    }


    /**
     * Sends a single File and posts an UploadMachineryBean result. It uses a different repository
     * method and result type than uploadFiles, so the two are not interchangeable.
     */
    fun uploadFile(uploadFile : File) {
        runMainThread {
            val resource = uploadFileRepository.uploadMachineryFilesAsync(uploadFile)
            uploadFileStatus.postValue(resource)
        }
    }

    /**
     * Takes a list of strings rather than File objects and reports one UploadFileBean for the
     * whole batch through uploadFilesStatus.
     */
    fun uploadFiles(uploadFileList : List<String>) {
        runMainThread {
            val resource = uploadFileRepository.uploadFiles(uploadFileList)
            uploadFilesStatus.postValue(resource)
        }
    }
}
