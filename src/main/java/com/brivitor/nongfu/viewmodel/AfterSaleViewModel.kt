/*
 * Connects the after-sale screens to AfterSaleRespository. Each request method runs one repository
 * call inside runMainThread and posts the returned Resource into its own MutableLiveData, which
 * the UI observes. The five LiveData fields are the only shared state. A new request replaces the
 * earlier result in its field, and no method depends on another having run first.
 */
package com.brivitor.nongfu.viewmodel

import androidx.lifecycle.MutableLiveData
import com.brivitor.nongfu.respository.AfterSaleRespository
import com.brivitor.nongfu.respository.api.AddAfterSaleParams
import com.brivitor.nongfu.respository.api.AfterSaleParams
import com.brivitor.nongfu.respository.api.UploadLogisticsParams
import com.brivitor.nongfu.respository.bean.order.AddAfterSaleBean
import com.brivitor.nongfu.respository.bean.order.AfterSaleBean
import com.brivitor.nongfu.respository.bean.order.AfterSaleGoodsDetailBean
import com.brivitor.nongfu.respository.bean.order.UploadLogistBean
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource

class AfterSaleViewModel : BaseViewModel() {

    /**
     * The repository is created lazily, on the first request made through any of these methods.
     */
    private val respository: AfterSaleRespository by lazy {
        AfterSaleRespository()
    }

    /*
       选购售后商品详情
        */
    var afterSaleGoodsDetail: MutableLiveData<Resource<AfterSaleGoodsDetailBean>> = MutableLiveData()

    fun requestAfterSaleGoodsDetailAsync(afterSaleParams: AfterSaleParams) {
        runMainThread {
            val resource = respository.requestAfterSaleGoodsDetailAsync(afterSaleParams = afterSaleParams)
            // postValue hands the value to the main thread, so it works from any thread. If two
            // results are posted before delivery, observers see only the last one.
            afterSaleGoodsDetail.postValue(resource)
        }
    }

    /*

      提交售后信息

      */
    var addafterSale: MutableLiveData<Resource<AddAfterSaleBean>> = MutableLiveData()

    fun requestAddAfterSaleAsync(addAfterSaleParams: AddAfterSaleParams) {
        runMainThread {
            var resource = respository.requestAddAfterSaleAsync(addAfterSaleParams = addAfterSaleParams)
            addafterSale.postValue(resource)
        }
    }

    /*
        售后单详情

         */
    var afterSaleListDetail: MutableLiveData<Resource<AfterSaleBean>> = MutableLiveData()

    fun requestAfterSaleListDetailAsync(aftersaleId: String?) {
        runMainThread {
            // A null id becomes the text "null" through toString, and that text is what the
            // repository receives.
            var resource = respository.requestAfterSaleListDetailAsync(aftersaleId = aftersaleId.toString())
            afterSaleListDetail.postValue(resource)
        }
    }

    /*
      上传物流单号

       */
    var uploadLogisticsStatus: MutableLiveData<Resource<UploadLogistBean>> = MutableLiveData()

    fun requestUploadLogisticsAsync(uploadLogisticsParams: UploadLogisticsParams) {
        runMainThread {
            var resource = respository.requestUploadLogisticsAsync(uploadLogisticsParams = uploadLogisticsParams)
            uploadLogisticsStatus.postValue(resource)
        }
    }

    /*
     售后单列表
 */

    var afterSaleList: MutableLiveData<Resource<PageListData<AfterSaleBean>>> = MutableLiveData()

    /**
     * pageSize defaults to 15. Passing null explicitly skips the default and forwards null to the
     * repository.
     */
    fun requestAddAfterSaleListAsync(pageNum: Int, pageSize: Int? = 15) {
        runMainThread {
            var resource = respository.requestAddAfterSaleListAsync(pageNum = pageNum, pageSize = pageSize)
            afterSaleList.postValue(resource)
        }
    }


}
