/*
 * Holds the data behind a personal profile screen: each request method calls a repository inside
 * runMainThread and publishes the result in its own LiveData field, which the screen observes.
 * Most results stay wrapped in Resource, while followNum carries a plain Int added up from five
 * count requests. Both repositories are created lazily on first use and then reused. No method
 * reads another's field, so calls can come in any order.
 */
package com.brivitor.nongfu.viewmodel

import androidx.lifecycle.MutableLiveData
import com.brivitor.nongfu.respository.MineRepository
import com.brivitor.nongfu.respository.UserRepository
import com.brivitor.nongfu.respository.bean.CreaditBean
import com.brivitor.nongfu.respository.bean.JinrongBean
import com.brivitor.nongfu.respository.bean.MineMenuBean
import com.brivitor.nongfu.respository.bean.MineOrderNum
import com.brivitor.nongfu.respository.bean.NongjiNumBean
import com.brivitor.nongfu.respository.bean.UserInfo
import com.brivitor.nongfu.respository.bean.shangmenBean
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource

class MineModel : BaseViewModel() {

    /**
     * Unlike the other fields, this one is written with setValue, which LiveData allows only on
     * the main thread.
     */
    var mineMoreService = MutableLiveData<List<MineMenuBean>>()

    var userDetail = MutableLiveData<Resource<UserInfo>>()

    var orderNum = MutableLiveData<Resource<ArrayList<MineOrderNum>>>()

    var countNum = MutableLiveData<Resource<UserInfo>>()

    var creaditNum = MutableLiveData<Resource<CreaditBean>>()

    var couponNum = MutableLiveData<Resource<PageListData<Any>>>()

    var nongjiData = MutableLiveData<Resource<NongjiNumBean>>()

    var shangmenData = MutableLiveData<Resource<shangmenBean>>()

    var jinrongData = MutableLiveData<Resource<JinrongBean>>()

    var exitLogin = MutableLiveData<Resource<Any>>()

    /**
     * Not wrapped in Resource, so a failed count request shows here only as a zero contribution to
     * the sum.
     */
    var followNum = MutableLiveData<Int>()

    /**
     * Built on first access and then kept for the life of this model.
     */
    private val mineRepository : MineRepository by lazy { MineRepository() }

    private val userRepository : UserRepository by lazy { UserRepository() }

    fun quearMoreMenu() {
        runMainThread {
            // Writing value notifies observers at once, while postValue in the other methods
            // delivers on a later main-thread pass.
            mineMoreService.value = mineRepository.addYWYMoreMenuData()
        }
    }

    // 请求个人信息
    fun requestUserDetail() {
        runMainThread {
            // With postValue, if two results arrive before delivery, observers see only the
            // latest.
            userDetail.postValue(userRepository.requestUserDetailAsync())
        }
    }

    // 请求订单数量
    fun requestOrderNum() {
        runMainThread {
            orderNum.postValue(userRepository.requestMineOrderNumAsync())
        }
    }

    // 积分
    fun requestScore(id : String) {
        runMainThread {
            countNum.postValue(userRepository.requestScore(id))
        }
    }

    // 信用
    fun requestCreadit() {
        runMainThread {
            creaditNum.postValue(userRepository.requestCreadit())
        }
    }

    // 优惠券
    fun requestCouponNum() {
        runMainThread {
            couponNum.postValue(userRepository.requestCouponNum())
        }
    }

    // 查询关注的数量
    fun requestFollowNum() {
        runMainThread {
            // The five requests run one after another, and the sum is posted only once all of them
            // have returned.
            val resLabel1 = userRepository.requestFollowNum()
            val resLabel2 = userRepository.requestGoodsNum()
            val resLabel3 = userRepository.requestArtNum()
            val resLabel4 = userRepository.requestVideoNum()
            val resLabel5 = userRepository.requestQuestionNum()

            // A response whose data or total is null adds 0. For
            // example, totals 3, null, 2, 0 and 5 give 10.
            val res1 = resLabel1.data?.total
            var mynum = res1?:0

            val res2 = resLabel2.data?.total
            mynum += (res2?:0)
            val res3 = resLabel3.data?.total
            mynum += (res3?:0)
            val res4 = resLabel4.data?.total
            mynum += (res4?:0)
            val res5 = resLabel5.data?.total
            mynum += (res5?:0)

            followNum.postValue(mynum)
        }
    }

    fun requestNum() {
        runMainThread {
            // All three results are gathered before any is posted, so the three fields update
            // together.
            val res1 = userRepository.requestNongjiOrderNumAsync()
            val res2 = userRepository.requestNongjishangmenNumAsync()
            val res3 = userRepository.requestJinrongNumAsync()
            nongjiData.postValue(res1)
            shangmenData.postValue(res2)
            jinrongData.postValue(res3)
        }
    }

    /**
     * Shares its name with the exitLogin field: exitLogin() calls this method, while
     * exitLogin.value reaches the LiveData.
     */
    fun exitLogin() {
        runMainThread {
            exitLogin.postValue(userRepository.requestExitLogin())
        }
    }

}
