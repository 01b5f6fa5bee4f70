/*
 * Wraps order, payment, favourites, invoice and logistics requests as suspend functions that
 * return a Resource instead of throwing. Every method follows one path: it moves to
 * Dispatchers.IO, builds an OrderApi proxy through RetrofitFactory against the same fixed base
 * URL, awaits one endpoint, and passes the reply to BaseRepository's handleResult,
 * handleListResult or handlePageListResult. Any failure other than coroutine cancellation becomes
 * a Resource.error carrying the exception message. The class holds no state, so calls are
 * independent and may run in any order or concurrently.
 */
package com.brivitor.nongfu.respository

import com.brivitor.nongfu.respository.api.AddCommentParams
import com.brivitor.nongfu.respository.api.InvoiceParams
import com.brivitor.nongfu.respository.api.OrderApi
import com.brivitor.nongfu.respository.api.OrderParams
import com.brivitor.nongfu.respository.api.OrderPayParams
import com.brivitor.nongfu.respository.api.PayMehthodParams
import com.brivitor.nongfu.respository.api.SXPayParams
import com.brivitor.nongfu.respository.api.ShopNoMoreParams
import com.brivitor.nongfu.respository.api.ShopNoParams
import com.brivitor.nongfu.respository.api.ShopOrderMxParams
import com.brivitor.nongfu.respository.api.WxPayParams
import com.brivitor.nongfu.respository.api.ZYPayParams
import com.brivitor.nongfu.respository.bean.SXBean
import com.brivitor.nongfu.respository.bean.WXBean
import com.brivitor.nongfu.respository.bean.ZYBean
import com.brivitor.nongfu.respository.bean.order.CollectionBean
import com.brivitor.nongfu.respository.bean.order.InvoiceBean
import com.brivitor.nongfu.respository.bean.order.LogisticsBean
import com.brivitor.nongfu.respository.bean.order.OrderCenterBean
import com.brivitor.nongfu.respository.bean.order.OrderCommentBean
import com.brivitor.nongfu.respository.bean.order.PayMethodBean
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory

import java.util.ArrayList

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Extends BaseRepository only for its result helpers; it keeps no fields, and each call builds a
 * new API proxy.
 */
class OrderCenterRespository : BaseRepository() {
    /**
     * Fetches one page of orders, with pageNum sent as a separate argument next to the filter in
     * orderParams. handlePageListResult builds the page wrapper, which may be null inside the
     * Resource.
     */
    suspend fun requestOrderList(
        orderParams: OrderParams,
        pageNum: Int
    ): Resource<PageListData<OrderCenterBean>?> {
        // The try encloses withContext, so both network errors and exceptions thrown by the result
        // helper reach the catch below.
        return try {
            // Proxy creation and the request both run on the IO dispatcher, whatever dispatcher
            // the caller uses.
            withContext(Dispatchers.IO) {
                val mApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                handlePageListResult(mApi.requestOrderCenterAsync(orderParams, pageNum))
            }
        } catch (e: Exception) {
            // Cancellation has to be rethrown. Catching it here would report a cancelled request
            // as an ordinary error and let the coroutine go on after its scope was cancelled.
            if (e is CancellationException) throw e
            // If the exception has no message, toString on the null gives the text "null", so the
            // error Resource never holds a null message.
            Resource.error(e.message.toString())
        }
    }

    /**
     * Pay, delete, cancel and confirm-receipt all take the same OrderPayParams and return a String
     * Resource. Only the endpoint called differs, so a change to OrderPayParams affects all four.
     */
    suspend fun requestPayMoney(orderPayParams: OrderPayParams): Resource<String> {
        return try {
            withContext(Dispatchers.IO) {
                val mApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                handleResult(mApi.requestOrderPayAsync(orderPayParams))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Same flow as requestPayMoney, but it calls the delete endpoint with the same parameter
     * object.
     */
    suspend fun requestDeleteOrder(orderPayParams: OrderPayParams): Resource<String> {
        return try {
            withContext(Dispatchers.IO) {
                val mApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                handleResult(mApi.requestOrderDeleteAsync(orderPayParams))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Same flow as requestPayMoney, calling the cancel endpoint.
     */
    suspend fun requestCancellOrder(orderPayParams: OrderPayParams): Resource<String> {
        return try {
            withContext(Dispatchers.IO) {
                val mApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                handleResult(mApi.requestOrderCancellAsync(orderPayParams))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Same flow as requestPayMoney, calling the confirm-goods endpoint.
     */
    suspend fun requestConfirmOrder(orderPayParams: OrderPayParams): Resource<String> {
        return try {
            withContext(Dispatchers.IO) {
                val mApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                handleResult(mApi.requestOrderConfirmGoodsAsync(orderPayParams))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Uses handleListResult because the endpoint answers with a list of payment methods. The list
     * itself may be null inside the Resource.
     */
    suspend fun requestPayMethod(mPayMehthodParams: PayMehthodParams): Resource<ArrayList<PayMethodBean>?> {
        return try {
            withContext(Dispatchers.IO) {
                val mApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                handleListResult(mApi.requestPayMethodAsync(mPayMehthodParams))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * The three payment-channel calls differ only in their types: WxPayParams gives WXBean,
     * ZYPayParams gives ZYBean, and SXPayParams gives SXBean.
     */
    suspend fun requestWXPay(wxPayParams: WxPayParams): Resource<WXBean> {
        return try {
            withContext(Dispatchers.IO) {
                val mApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                handleResult(mApi.requestWXPayAsync(wxPayParams))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    suspend fun requestZYPay(zyPayParams: ZYPayParams): Resource<ZYBean> {
        return try {
            withContext(Dispatchers.IO) {
                val mApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                handleResult(mApi.requestZYPayAsync(zyPayParams))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    suspend fun requestSXPay(sxPayParams: SXPayParams): Resource<SXBean> {
        return try {
            withContext(Dispatchers.IO) {
                val mApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                handleResult(mApi.requestSXPayAsync(sxPayParams))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Fetches a single order's details and reuses OrderCenterBean, the same element type the order
     * list pages carry.
     */
    suspend fun requestOrderMX(shopOrderMxParam: ShopOrderMxParams): Resource<OrderCenterBean?> {
        return try {
            withContext(Dispatchers.IO) {
                val mApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                handleResult(mApi.requestOrderMXAsync(shopOrderMxParam))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Submits a comment and returns the resulting OrderCommentBean through handleResult.
     */
    suspend fun requestAddComment(addCommentParams: AddCommentParams): Resource<OrderCommentBean> {
        return try {
            withContext(Dispatchers.IO) {
                val mApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                handleResult(mApi.requestAddCommentAsync(addCommentParams))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * The single-item and multi-item favourite adds both return CollectionBean. The multi-item
     * variant below takes ShopNoMoreParams in place of ShopNoParams.
     */
    suspend fun requestOrderAddFavorities(shopNoParams: ShopNoParams): Resource<CollectionBean?> {
        return try {
            withContext(Dispatchers.IO) {
                val mApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                handleResult(mApi.requestOrderAddFavoritiesAsync(shopNoParams))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    suspend fun requestOrderAddMoreFavorities(shopNoMoreParams: ShopNoMoreParams): Resource<CollectionBean?> {
        return try {
            withContext(Dispatchers.IO) {
                val mApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                handleResult(mApi.requestOrderAddMoreFavoritiesAsync(shopNoMoreParams))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Both the cancel and the is-favourite calls yield a nullable Boolean, so a null payload can
     * occur and is distinct from false.
     */
    suspend fun requestOrderCancellFavorities(shopNoParams: ShopNoParams): Resource<Boolean?> {
        return try {
            withContext(Dispatchers.IO) {
                val mApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                handleResult(mApi.requestOrderCancellFavoritiesAsync(shopNoParams))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    suspend fun requestOrderIsFavorities(shopNoParams: ShopNoParams): Resource<Boolean?> {
        return try {
            withContext(Dispatchers.IO) {
                val mApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                handleResult(mApi.requestOrderIsFavoritiesAsync(shopNoParams))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Takes the three tax fields as separate arguments and packs them into InvoiceParams in the
     * order taxType, taxNature, taxCompany. All three are String, so arguments swapped at a call
     * site still compile.
     */
    suspend fun requestSelectUserInvoice(
        taxType: String,
        taxNature: String,
        taxCompany: String,
    ): Resource<ArrayList<InvoiceBean>?> {
        return try {
            withContext(Dispatchers.IO) {
                val mApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                // handleListResult is used here as for payment methods, because the endpoint
                // returns a list of invoices.
                handleListResult(
                    mApi.requestSelectUserInvoiceAsync(
                        InvoiceParams(
                            taxType,
                            taxNature,
                            taxCompany
                        )
                    )
                )
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * id defaults to null, so a call with no argument always ends in the error branch below.
     */
    suspend fun requestLogisticsInfo(id: String? = null): Resource<LogisticsBean?> {
        return try {
            withContext(Dispatchers.IO) {
                val mApi = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(OrderApi::class.java)
                // A null id returns a fixed error Resource straight out of the withContext block,
                // before the endpoint is called. The API proxy has already been built at that
                // point, but no request is made.
                handleResult(mApi.requestLogisticsInfoAsync(id ?: return@withContext Resource.error("缺少订单信息")))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

}
