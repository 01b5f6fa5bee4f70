/*
 * Loads shop classification lists and paged goods lists through one lazily built
 * ShoppingRespository, and publishes each result as a Resource on a LiveData field for observers.
 * Each request method makes its repository call inside runMainThread and then posts the result, so
 * observers get it asynchronously rather than as a return value.
 */
package com.brivitor.nongfu.viewmodel.shop

import androidx.lifecycle.MutableLiveData

import com.brivitor.nongfu.respository.ShoppingRespository
import com.brivitor.nongfu.respository.api.GoodsParams
import com.brivitor.nongfu.respository.bean.ShopClassBean
import com.brivitor.nongfu.respository.bean.ShopDetailBean
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource

class AllShopViewModel : BaseViewModel() {
    var classListData = MutableLiveData<Resource<ArrayList<ShopClassBean>>>()
    var typeListData = MutableLiveData<Resource<ArrayList<ShopClassBean>>>()
    var supplierListData = MutableLiveData<Resource<ArrayList<ShopClassBean>>>()
    var gyCompany = MutableLiveData<Resource<ArrayList<ShopClassBean>>>()
    var jxListData = MutableLiveData<Resource<ArrayList<ShopClassBean>>>()
    var goodsListData = MutableLiveData<Resource<PageListData<ShopDetailBean>>>()
    /**
     * Built on the first request and reused by every later call in this view model.
     */
    private val respositoryShop by lazy {
        ShoppingRespository()
    }

    /**
     * @param flag selects which live data receives the result; "2" also loads classification "5" into [jxListData]
     */
    fun requestClassList(flag: String? = null, shoppingParentClassfy: String? = null) {
        runMainThread {
            val shopResult = respositoryShop.requestClassification(flag, shoppingParentClassfy)
            // Any flag other than "1" to "4", including the default null, still makes the request
            // but posts nothing.
            when (flag) {
                "1" -> {
                    classListData.postValue(shopResult)
                }
                "2" -> {
                    gyCompany.postValue(shopResult)
                    // This second request starts only after the first result is posted, so
                    // gyCompany can update before jxListData does.
                    val jxResult = respositoryShop.requestClassification("5")
                    jxListData.postValue(jxResult)
                }
                "3" -> {
                    supplierListData.postValue(shopResult)
                }
                "4" -> {
                    typeListData.postValue(shopResult)
                }
            }
        }
    }

    fun requestAllGoods(goodsParams: GoodsParams, page: Int, pageSize: Int? = 15) {
        runMainThread {
            // pageSize must not be null here; the default of 15 covers callers that leave it out.
            val goodsList = respositoryShop.requestGoodsList(goodsParams, page, pageSize!!)
            goodsListData.postValue(goodsList)
        }
    }

    fun requestBrandGoods(goodsParams: GoodsParams, page: Int, pageSize: Int? = 15) {
        runMainThread {
            // Posts to the same goodsListData as requestAllGoods, so observers cannot tell the two
            // sources apart and see whichever result posts last.
            val goodsList = respositoryShop.requestBrandGoodsList(goodsParams, page, pageSize!!)
            goodsListData.postValue(goodsList)
        }
    }
}
