/*
 * Forwards order-center requests to one repository and publishes each result on a LiveData field
 * that the screens observe. Every public method does its repository call inside the base class's
 * runMainThread block, then hands the Resource to postValue. postValue can be called from any
 * thread, and if several values arrive before the main thread runs, observers see only the last
 * one. Order lists are sorted into five LiveData fields by the request's status. The four actions
 * that change an order (pay, delete, cancel, confirm) also post a MessageUserInfoEvent on the
 * default EventBus.
 */
package com.brivitor.nongfu.viewmodel.shop

import androidx.lifecycle.MutableLiveData
import com.brivitor.nongfu.respository.OrderCenterRespository
import com.brivitor.nongfu.respository.api.AddCommentParams
import com.brivitor.nongfu.respository.api.OrderParams
import com.brivitor.nongfu.respository.api.OrderPayParams
import com.brivitor.nongfu.respository.api.PayMehthodParams
import com.brivitor.nongfu.respository.api.SXPayParams
import com.brivitor.nongfu.respository.api.ShopOrderMxParams
import com.brivitor.nongfu.respository.api.WxPayParams
import com.brivitor.nongfu.respository.api.ZYPayParams
import com.brivitor.nongfu.respository.bean.SXBean
import com.brivitor.nongfu.respository.bean.WXBean
import com.brivitor.nongfu.respository.bean.ZYBean
import com.brivitor.nongfu.respository.bean.order.LogisticsBean
import com.brivitor.nongfu.respository.bean.order.OrderCenterBean
import com.brivitor.nongfu.respository.bean.order.OrderCommentBean
import com.brivitor.nongfu.respository.bean.order.PayMethodBean
import com.brivitor.nongfu.respository.message.MessageUserInfoEvent
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.netwok.result.PageListData
import org.greenrobot.eventbus.EventBus

class OrderCenterViewModel : BaseViewModel() {
    /**
     * Receives list results only when OrderParams.status is null, which requestOrderList treats as
     * the unfiltered list.
     */
    var orderList: MutableLiveData<com.galvimex.core.netwok.result.Resource<PageListData<OrderCenterBean>>> = MutableLiveData()
    /**
     * Receives list results when the status is 0.
     */
    var payOrderList: MutableLiveData<com.galvimex.core.netwok.result.Resource<PageListData<OrderCenterBean>>> = MutableLiveData()

    /** 订单付款 */
    var payMoneyStaus: MutableLiveData<com.galvimex.core.netwok.result.Resource<String>> = MutableLiveData()

    /** 删除订单 */
    var deleteOrderStaus: MutableLiveData<com.galvimex.core.netwok.result.Resource<String>> = MutableLiveData()

    /** 取消订单 */
    var cancellStaus: MutableLiveData<com.galvimex.core.netwok.result.Resource<String>> = MutableLiveData()

    /** 确认收货*/
    var confirmStatus: MutableLiveData<com.galvimex.core.netwok.result.Resource<String>> = MutableLiveData()

    /** 订单支付方式*/
    var payMethod: MutableLiveData<com.galvimex.core.netwok.result.Resource<ArrayList<PayMethodBean>>> = MutableLiveData()

    /**
     * Each payment channel has its own field, so observers of one channel never receive another
     * channel's response.
     */
    var WXpay: MutableLiveData<com.galvimex.core.netwok.result.Resource<WXBean>> = MutableLiveData()

    var ZYPay: MutableLiveData<com.galvimex.core.netwok.result.Resource<ZYBean>> = MutableLiveData()

    var SXPay: MutableLiveData<com.galvimex.core.netwok.result.Resource<SXBean>> = MutableLiveData()

    var orderMxData: MutableLiveData<com.galvimex.core.netwok.result.Resource<OrderCenterBean>> = MutableLiveData()

    /**
     * Receives list results when the status is 1.
     */
    var stayGoodsOrderList: MutableLiveData<com.galvimex.core.netwok.result.Resource<PageListData<OrderCenterBean>>> = MutableLiveData()

    /** 配送中 */
    var stayHarvestOrderList: MutableLiveData<com.galvimex.core.netwok.result.Resource<PageListData<OrderCenterBean>>> = MutableLiveData()


    /** 待评价 */
    var stayCommentOrderList: MutableLiveData<com.galvimex.core.netwok.result.Resource<PageListData<OrderCenterBean>>> = MutableLiveData()

    /**
     * Holds the repository's OrderCommentBean response to a submitted comment.
     */
    var addCommentStatus: MutableLiveData<com.galvimex.core.netwok.result.Resource<OrderCommentBean>> = MutableLiveData()

    var logistics: MutableLiveData<com.galvimex.core.netwok.result.Resource<LogisticsBean>> = MutableLiveData()


    /**
     * The repository is created lazily on the first request and is then reused for the life of
     * this ViewModel.
     */
    private val respositoryOrder: OrderCenterRespository by lazy { OrderCenterRespository() }
    /**
     * pageNum is passed straight through, so paging state lives with the caller.
     */
    fun requestOrderList(orderParams: OrderParams, pageNum: Int) {
        runMainThread {
            val resource = respositoryOrder.requestOrderList(orderParams, pageNum)
            // The when has no else branch, so a status outside null and 0 to 3 fetches the page
            // but posts it nowhere. For example, status 2 goes to stayHarvestOrderList and status
            // 4 is discarded.
            when (orderParams.status) {
                null -> {
                    orderList.postValue(resource)
                }
                0 -> {
                    payOrderList.postValue(resource)
                }
                1 -> {
                    stayGoodsOrderList.postValue(resource)
                }
                2 -> {
                    stayHarvestOrderList.postValue(resource)
                }
                3 -> {
                    stayCommentOrderList.postValue(resource)
                }
            }
        }
    }


    /**
     * The bare order id is wrapped in OrderPayParams. The delete, cancel and confirm methods wrap
     * it the same way.
     */
    fun requestPayMoney(id: String) {
        runMainThread {
            val resource = respositoryOrder.requestPayMoney(OrderPayParams(id))
            // The event is posted before the status and whatever the Resource holds, including a
            // failed request, so its subscribers refresh even when the action did not succeed.
            EventBus.getDefault().post(MessageUserInfoEvent())
            payMoneyStaus.postValue(resource)
        }
    }

    fun requestDeleteOrder(id: String) {
        runMainThread {
            val resource = respositoryOrder.requestDeleteOrder(OrderPayParams(id))
            EventBus.getDefault().post(MessageUserInfoEvent())
            deleteOrderStaus.postValue(resource)
        }
    }

    fun cancellOrder(id: String) {
        runMainThread {
            val resource = respositoryOrder.requestCancellOrder(OrderPayParams(id))
            EventBus.getDefault().post(MessageUserInfoEvent())
            cancellStaus.postValue(resource)
        }
    }

    fun confirmGoods(id: String) {
        runMainThread {
            val resource = respositoryOrder.requestConfirmOrder(OrderPayParams(id))
            EventBus.getDefault().post(MessageUserInfoEvent())
            confirmStatus.postValue(resource)
        }
    }

    /**
     * Fetches the payment methods offered for an order, which the screen uses before starting a
     * channel-specific payment below.
     */
    fun requestPayMethod(mPayMehthodParams: PayMehthodParams) {
        runMainThread {
            val resource = respositoryOrder.requestPayMethod(mPayMehthodParams)
            payMethod.postValue(resource)
        }
    }

    /**
     * Returns the WXBean response through WXpay. Nothing here sends an EventBus message, unlike
     * requestPayMoney.
     */
    fun requestWXPay(wxPayParams: WxPayParams) {
        runMainThread {
            val resource = respositoryOrder.requestWXPay(wxPayParams)
            WXpay.postValue(resource)
        }
    }

    fun requestZYPay(zyPayParams: ZYPayParams) {
        runMainThread {
            ZYPay.postValue(respositoryOrder.requestZYPay(zyPayParams))
        }
    }

    fun requestSXPay(sxPayParams: SXPayParams) {
        runMainThread {
            SXPay.postValue(respositoryOrder.requestSXPay(sxPayParams))
        }
    }

    /**
     * The child order number is wrapped in ShopOrderMxParams and the single order's detail is
     * posted to orderMxData.
     */
    fun requestOrderMx(childOrderNo: String) {
        runMainThread {
            orderMxData.postValue(respositoryOrder.requestOrderMX(ShopOrderMxParams(childOrderNo)))
        }
    }

    /**
     * The response for the submitted comment is posted to addCommentStatus.
     */
    fun requesAddComment(addCommentParams: AddCommentParams) {
        runMainThread {
            addCommentStatus.postValue(respositoryOrder.requestAddComment(addCommentParams))
        }
    }

    /**
     * id defaults to null and is forwarded unchanged, so what a missing id means is left to the
     * repository.
     */
    fun requestLogisticsData(id: String? = null) {
        runMainThread {
            logistics.postValue(respositoryOrder.requestLogisticsInfo(id))
        }
    }

}
