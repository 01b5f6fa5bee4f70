/*
 * Fetches the coupon center list, claims a coupon by id and pages through a coupon list by type.
 * Each request goes through a lazily created CouponCenterRepository, and its Resource result is
 * posted to its own LiveData from inside runMainThread.
 */
package com.brivitor.nongfu.viewmodel.shop

import androidx.lifecycle.MutableLiveData

import com.brivitor.nongfu.respository.CouponCenterRepository
import com.brivitor.nongfu.respository.api.CouponChildParams
import com.brivitor.nongfu.respository.api.CouponParams
import com.brivitor.nongfu.respository.bean.Coupon
import com.brivitor.nongfu.respository.bean.CouponCenterBean
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource

class CouponCenterViewModel : BaseViewModel() {
    var couponCenterList = MutableLiveData<Resource<ArrayList<CouponCenterBean>>>()
    var receiveCoupon = MutableLiveData<Resource<String>>()
    var childCouponList = MutableLiveData<Resource<PageListData<Coupon>>>()

    /**
     * Public and lazy, so the repository is created on first use by this class or by any outside
     * caller.
     */
    val respository by lazy {
        CouponCenterRepository()
    }

    fun requestCouponCenter() {
        runMainThread {
            val requestCouponCenter = respository.requestCouponCenter()
            couponCenterList.postValue(requestCouponCenter)
        }
    }

    fun requestReceiveCoupon(couponId: String) {
        runMainThread {
            val requestGetCoupon = respository.requestReceiveCoupon(CouponParams(couponId))
            receiveCoupon.postValue(requestGetCoupon)
        }
    }

    /**
     * coupontType defaults to an empty string and is wrapped in CouponChildParams; pageNum is
     * passed on unchanged, so callers keep track of paging.
     */
    fun requestChildCouponList(coupontType: String? = "", pageNum: Int) {
        runMainThread {
            val requestCouponList =
                respository.requestChildCouponList(CouponChildParams(coupontType), pageNum)
            childCouponList.postValue(requestCouponList)
        }
    }
}
