/*
 * Holds one MutableLiveData per set-meal request and fills each from a lazily created
 * SetMealRespository. Every request method passes or builds its parameters, calls the matching
 * repository method inside runMainThread, and posts the returned Resource to its own LiveData for
 * the UI to observe. The two order methods turn nullable arguments into a HashMap, replacing nulls
 * with empty strings, and the apply method also rewrites each line's tax flag before sending. No
 * request reads another's result, so they may be called in any order.
 */
package com.brivitor.nongfu.viewmodel.shop

import androidx.lifecycle.MutableLiveData
import com.brivitor.nongfu.respository.SetMealRespository
import com.brivitor.nongfu.respository.api.AddCartPackageParams
import com.brivitor.nongfu.respository.api.ConfirmSetMealParams
import com.brivitor.nongfu.respository.api.PackageDetailParams
import com.brivitor.nongfu.respository.api.SetMealDetailParams
import com.brivitor.nongfu.respository.api.SetMealParams
import com.brivitor.nongfu.respository.bean.AddCartBean
import com.brivitor.nongfu.respository.bean.PackageDetailBean
import com.brivitor.nongfu.respository.bean.SetMealDetailBean
import com.brivitor.nongfu.respository.bean.SetMealTypeBean
import com.brivitor.nongfu.respository.bean.order.ConfirmBean
import com.brivitor.nongfu.respository.bean.order.ConfirmMap
import com.brivitor.nongfu.respository.bean.order.ConfirmOrderBean
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource

class SetMealViewModel : BaseViewModel() {
    /**
     * Each LiveData changes only through postValue, which hands the value to the main thread. If
     * two results post before that runs, observers see only the later one.
     */
    var setMealTypeList = MutableLiveData<Resource<ArrayList<SetMealTypeBean>>>()
    var setMealList = MutableLiveData<Resource<PageListData<SetMealDetailBean>>>()
    var addCarPackage = MutableLiveData<Resource<AddCartBean>>()
    var packageDetail = MutableLiveData<Resource<PackageDetailBean>>()
    var setMealDetail = MutableLiveData<Resource<SetMealDetailBean>>()
    var waitConfirmSetMeal = MutableLiveData<Resource<ConfirmOrderBean>>()
    var editSetMeal = MutableLiveData<Resource<ConfirmOrderBean>>()
    var applySetMeal = MutableLiveData<Resource<ConfirmBean>>()
    /**
     * Built on the first request, so a view model that never requests anything creates no
     * repository.
     */
    private val respositorySetMeal: SetMealRespository by lazy {
        SetMealRespository()
    }
    /**
     * pageNum is passed straight through. Each posted page replaces the previous value, so
     * observers that want a growing list must append pages themselves.
     */
    fun requestSetMealList(setmeallParams: SetMealParams, pageNum: Int) {
        runMainThread {
            setMealList.postValue(respositorySetMeal.requestSetMealList(setmeallParams, pageNum))
        }
    }

    /**
     * Despite the shared name, this no-argument overload fetches the type list and posts it to
     * setMealTypeList, not setMealList.
     */
    fun requestSetMealList() {
        runMainThread {
            setMealTypeList.postValue(respositorySetMeal.requestSetMealTypeList())
        }
    }

    /**
     * The result comes from the repository's requestPackageConfirmNorms call and lands in
     * addCarPackage.
     */
    fun requestAddCartPackage(addCartParams: AddCartPackageParams) {
        runMainThread {
            addCarPackage.postValue(respositorySetMeal.requestPackageConfirmNorms(addCartParams))
        }
    }

    fun requestPackageDetail(packageDetailParams: PackageDetailParams) {
        runMainThread {
            packageDetail.postValue(respositorySetMeal.requestPackageDetailAsync(packageDetailParams))
        }
    }

    fun requestSetMealDetail(setMealDetailParams: SetMealDetailParams) {
        runMainThread {
            setMealDetail.postValue(respositorySetMeal.requestSetMealDetail(setMealDetailParams))
        }
    }

    fun requestWaitConfirmSetMeal(confirmSetMealParams: ConfirmSetMealParams) {
        runMainThread {
            waitConfirmSetMeal.postValue(respositorySetMeal.requestWaitConfirmSetMeal(confirmSetMealParams))
        }
    }

    /**
     * Takes the same parameters as requestWaitConfirmSetMeal, but keeps the result untyped as Any
     * in its own LiveData.
     */
    var waitConfirmSetMeal1 = MutableLiveData<Resource<Any>>()
    fun requestWaitConfirmSetMeal1(confirmSetMealParams: ConfirmSetMealParams) {
        runMainThread {
            waitConfirmSetMeal1.postValue(respositorySetMeal.requestWaitConfirmSetMeal1(confirmSetMealParams))
        }
    }


    fun requestEditSetMeal(
        addressId: String? = null,
        couponId: String?,
        payMent: String?,
        deptId: String?,
        listMap: ArrayList<ConfirmMap>,
        counting: Int?,
        packageId:String?,
        realPrice: String?
    ) {
        runMainThread {
            // Null arguments become empty strings, so every key is always present. As a result,
            // counting holds either an Int such as 3 or the string "" when it was null.
            val map = HashMap<String, Any?>()
            map["addressId"] = addressId ?: ""
            map["counting"] = counting ?: ""
            map["payMent"] = payMent ?: ""
            map["deptId"] = deptId ?: ""
            map["listMap"] = listMap
            map["couponId"] = couponId ?: ""
            map["packageId"] = packageId ?: ""
            map["realPrice"] = realPrice ?: ""

            editSetMeal.postValue(respositorySetMeal.requestEditSetMeal(map))
        }
    }

    fun requestApplySetMealAsync(
        addressId: String? = null,
        couponId: String?,
        payMent: String?,
        listMap: ArrayList<ConfirmMap>,
        counting: Int?,
        packageId:String?,
        realPrice: String?,
        deptId:String?
    ) {
        runMainThread {
            val map = HashMap<String, Any?>()
            map["addressId"] = addressId ?: ""
            map["counting"] = counting ?: ""
            map["couponId"] = couponId ?: ""
            map["payMent"] = payMent ?: ""
            map["listMap"] = listMap
            map["packageId"] = packageId ?: ""
            map["realPrice"] = realPrice ?: ""
            map["deptId"] = deptId ?: ""
            // Every tax flag other than 0 (including a missing one) is sent as 1
            listMap.forEach {
                if (it.taxFlag == null || it.taxFlag != 0) {
                    it.taxFlag = 1
                }
            }
            applySetMeal.postValue(
                respositorySetMeal.requestApplySetMealAsync(map)
            )
        }
    }
}
