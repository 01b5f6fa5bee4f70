/*
 * Feeds the shop home page through LiveData: each request method runs one repository call inside
 * the base class's runMainThread block and posts the returned Resource to its matching field.
 * Results go out with postValue, so observers see only the latest value if several posts arrive
 * before the main thread handles them. requestIndexGoodsList and requestTJGoodsList both write
 * indexGoods, so it holds whichever result was posted last.
 */
package com.brivitor.nongfu.viewmodel.shop

import androidx.lifecycle.MutableLiveData

import com.brivitor.nongfu.respository.IndexShopRespository
import com.brivitor.nongfu.respository.api.QueryNoReadParams
import com.brivitor.nongfu.respository.api.ShopIndexParams
import com.brivitor.nongfu.respository.bean.NoticeBean
import com.brivitor.nongfu.respository.bean.ShopActivityTimeBean
import com.brivitor.nongfu.respository.bean.ShopDetailBean
import com.brivitor.nongfu.respository.bean.ShopPurChaseBean
import com.brivitor.nongfu.respository.bean.ShopSeckillBean
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource

class IndexShopViewModel : BaseViewModel() {
    /**
     * Each LiveData here starts with no value and gets one only after its request method's
     * repository call returns.
     */
    var seckillTimeStatus = MutableLiveData<Resource<ShopActivityTimeBean>>()
    var purChaseTimeStatus = MutableLiveData<Resource<ShopActivityTimeBean>>()
    var purChaseTimeList = MutableLiveData<Resource<PageListData<ShopPurChaseBean>>>()
    var seckillList = MutableLiveData<Resource<PageListData<ShopSeckillBean>>>()
    var indexGoods = MutableLiveData<Resource<ArrayList<ShopDetailBean>>>()
    var noticeList = MutableLiveData<Resource<PageListData<NoticeBean>>>()
    /**
     * The repository is built on the first request call, and every later call reuses that same
     * instance.
     */
    private val respository: IndexShopRespository by lazy {
        IndexShopRespository()
    }

    /**
     * 请求秒杀时间
     */
    fun requestSeckillTime() {
        runMainThread {
            val sta = respository.requestSeckillTime()
            seckillTimeStatus.postValue(sta)
        }
    }

    /**
     * 请求集采预约时间
     */
    fun requestPurChaseTime() {
        runMainThread {
            val sta = respository.requestPurChaseTime()
            purChaseTimeStatus.postValue(sta)
        }
    }

    /**
     * pageSize defaults to 15, but a caller may pass null, and that null goes straight to the
     * repository.
     */
    fun requestPurChaseList(pageNum: Int, pageSize: Int? = 15) {
        runMainThread {
            val list = respository.requestPurChaseList(pageNum, pageSize)
            purChaseTimeList.postValue(list)
        }
    }

    fun requestSeckKillList(pageNum: Int, pageSize: Int? = 15) {
        runMainThread {
            val list = respository.requestSeckKillList(pageNum, pageSize)
            seckillList.postValue(list)
        }
    }

    /**
     * classId is sent as shoppingParentClassfy, and kind defaults to 1.
     */
    fun requestIndexGoodsList(kind: Int? = 1, classId: String? = null) {
        runMainThread {
            val params = ShopIndexParams(kind = kind, shoppingParentClassfy = classId)
            val list = respository.requestIndexGoodsList(params)
            indexGoods.postValue(list)
        }
    }

    fun requestTJGoodsList(classId: String? = null, shoppingParentClassfy: String? = null) {
        runMainThread {
            // Unlike requestIndexGoodsList, this call does not pass kind.
            val params = ShopIndexParams(shoppingParentClassfy = shoppingParentClassfy)
            val list = respository.requestTJGoodsList(params)
            indexGoods.postValue(list)
        }
    }

    fun requestNoticeListAsync(){
        runMainThread {
            // The notice query is built with no arguments, so it uses only the defaults of
            // QueryNoReadParams.
            val params = QueryNoReadParams()
            val list = respository.requestNoticeListAsync(params)
            noticeList.postValue(list)
        }
    }
}
