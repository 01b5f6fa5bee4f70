/*
 * Backs the product detail, cart, favourites and order checkout screens. Each public request
 * method runs one repository call inside runMainThread and posts the returned Resource into its
 * own MutableLiveData field, which the UI observes. Goods, cart and order calls go to
 * ShoppingRespository, while favourites and invoice lookups go to OrderCenterRespository. Both
 * repositories are created lazily. Requests share no state apart from these fields, so any call
 * may be made in any order.
 */
package com.brivitor.nongfu.viewmodel.shop

import androidx.lifecycle.MutableLiveData

import com.brivitor.nongfu.respository.OrderCenterRespository
import com.brivitor.nongfu.respository.ShoppingRespository
import com.brivitor.nongfu.respository.api.AddCartParams
import com.brivitor.nongfu.respository.api.ConfirmOrderParams
import com.brivitor.nongfu.respository.api.DeleteCartParams
import com.brivitor.nongfu.respository.api.DetailParams
import com.brivitor.nongfu.respository.api.EditCartPackageParams
import com.brivitor.nongfu.respository.api.EditCartParams
import com.brivitor.nongfu.respository.api.ModelParams
import com.brivitor.nongfu.respository.api.NormsParams
import com.brivitor.nongfu.respository.api.ShopNoMoreParams
import com.brivitor.nongfu.respository.api.ShopNoParams
import com.brivitor.nongfu.respository.bean.AddCartBean
import com.brivitor.nongfu.respository.bean.NormsDetailBean
import com.brivitor.nongfu.respository.bean.Real
import com.brivitor.nongfu.respository.bean.ShopDetailBean
import com.brivitor.nongfu.respository.bean.ShopingCatInfomation
import com.brivitor.nongfu.respository.bean.order.CollectionBean
import com.brivitor.nongfu.respository.bean.order.ConfirmBean
import com.brivitor.nongfu.respository.bean.order.ConfirmMap
import com.brivitor.nongfu.respository.bean.order.ConfirmOrderBean
import com.brivitor.nongfu.respository.bean.order.InvoiceBean
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.netwok.result.Resource

class ShoppDetailViewModel : BaseViewModel(){

    /**
     * Each field holds the latest result of one request. The fields are var, so replacing an
     * instance after a screen starts observing would leave that observer on the old object, and it
     * would get no further results.
     */
    var goodDetailData = MutableLiveData<Resource<ShopDetailBean>>()
    var normsDetailData = MutableLiveData<Resource<NormsDetailBean>>()
    var addCartStatus = MutableLiveData<Resource<AddCartBean>>()
    var cartListData = MutableLiveData<Resource<ArrayList<Real>>>()
    var editStatus = MutableLiveData<Resource<String>>()
    var editPackageStatus = MutableLiveData<Resource<ArrayList<ShopingCatInfomation>>>()
    var deleteStatus = MutableLiveData<Resource<String>>()
    /**
     * Has the same type as goodDetailData but is filled only by requestModelList, so observers of
     * one never see the other's results.
     */
    var modelList = MutableLiveData<Resource<ShopDetailBean>>()
    var confirmOrderStatus = MutableLiveData<Resource<ConfirmOrderBean>>()
    /**
     * Typed Resource<Any>, so observers must cast the payload themselves.
     */
    var confirmOrderStatus1 = MutableLiveData<Resource<Any>>()
    var editConfirmOrderBean = MutableLiveData<Resource<ConfirmOrderBean>>()
    var commitStatus = MutableLiveData<Resource<ConfirmBean>>()
    var addCollectStatus = MutableLiveData<Resource<CollectionBean>>()
    var addMoreCollectStatus = MutableLiveData<Resource<CollectionBean>>()
    var cancellCollectStatus = MutableLiveData<Resource<Boolean>>()
    var isCollectStatus = MutableLiveData<Resource<Boolean>>()
    var selectUserInvoice = MutableLiveData<Resource<ArrayList<InvoiceBean>>>()



    /**
     * Built on first use. Its internal visibility lets other code in the module reach this same
     * instance.
     */
    internal val repository: ShoppingRespository by lazy {
        ShoppingRespository()
    }

    private val respositoryOrder: OrderCenterRespository by lazy {
        OrderCenterRespository()
    }
    /**
     * Every request method follows this shape. postValue delivers to observers on the main thread,
     * and if two results are posted before delivery, observers see only the later one.
     */
    fun requestGoodsDetail(detailParams: DetailParams){
        runMainThread{
            val detailData = repository.requestGoodDetail(detailParams)
            goodDetailData.postValue(detailData)
        }
    }

    /**
     * Adding, cancelling and checking a favourite each wrap a single shop number in ShopNoParams,
     * while requestAddMoreCollect takes a prebuilt ShopNoMoreParams.
     */
    fun requestAddCollect(shopNo: String){
        runMainThread {
            val data = respositoryOrder.requestOrderAddFavorities(ShopNoParams(shopNo))
            addCollectStatus.postValue(data)
        }
    }

    fun requestAddMoreCollect(shopNoMoreParams: ShopNoMoreParams){
        runMainThread {
            val data = respositoryOrder.requestOrderAddMoreFavorities(shopNoMoreParams)
            addMoreCollectStatus.postValue(data)
        }
    }

    fun requestCancellCollect(shopNo: String){
        runMainThread {
            val data = respositoryOrder.requestOrderCancellFavorities(ShopNoParams(shopNo))
            cancellCollectStatus.postValue(data)
        }
    }

    fun requestIsCollect(shopNo: String) {
        runMainThread {
            val data = respositoryOrder.requestOrderIsFavorities(ShopNoParams(shopNo))
            isCollectStatus.postValue(data)
        }
    }

    fun requestNormsDetail(normsParams: NormsParams){
        runMainThread{
            val data = repository.requestNormsDetail(normsParams)
            normsDetailData.postValue(data)
        }
    }

    /**
     * The add-to-cart result comes from the repository's requestConfirmNorms.
     */
    fun requestAddCart(addCartParams: AddCartParams){
        runMainThread  {
            val data = repository.requestConfirmNorms(addCartParams)
            addCartStatus.postValue(data)
        }
    }

    fun requestCartList(){
        runMainThread  {
            val data = repository.requestCartList()
            cartListData.postValue(data)
        }
    }

    fun requestEditCart(editCartParams: EditCartParams){
        runMainThread  {
            val data = repository.requestEditCart(editCartParams)
            editStatus.postValue(data)
        }
    }

    fun requestEditCartPackage(editCartPackageParams: EditCartPackageParams){
        runMainThread  {
            val data = repository.requestEditCartPackage(editCartPackageParams)
            editPackageStatus.postValue(data)
        }
    }

    fun requestDeleteCart(deleteCartParams: DeleteCartParams){
        runMainThread  {
            val data = repository.requestDeleteCart(deleteCartParams)
            deleteStatus.postValue(data)
        }
    }

    fun requestModelList(modelParams: ModelParams){
        runMainThread  {
            val data = repository.requestModelList(modelParams)
            modelList.postValue(data)
        }
    }

    /**
     * requestConfirmOrder and requestConfirmOrder1 send the same params type to different
     * repository methods and post to separate fields, so a screen must observe the field that
     * matches its call.
     */
    fun requestConfirmOrder(params: ConfirmOrderParams){
        runMainThread() {
            val data = repository.requestConfirmOrder(params)
            confirmOrderStatus.postValue(data)
        }

    }

    fun requestConfirmOrder1(params: ConfirmOrderParams){
        runMainThread() {
            val data = repository.requestConfirmOrder1(params)
            confirmOrderStatus1.postValue(data)
        }

    }

    /**
     * Builds the request body by hand. Only addressId has a default, so callers may leave it out
     * but must pass the other four arguments, with null allowed for the three strings.
     */
    fun requestEditConfirmOrder(
        addressId: String? = null, couponId: String?, payMent: String?, generatorNo: String?,
        listMap: ArrayList<ConfirmMap>
    ){
        runMainThread() {
            val map = hashMapOf<String, Any?>()
            // A null string is sent as an empty string, so the server receives every key even when
            // a value is absent. listMap is stored as given.
            map["addressId"] = addressId ?: ""
            map["couponId"] = couponId ?: ""
            map["payMent"] = payMent ?: ""
            map["generatorNo"] = generatorNo ?: ""
            map["listMap"] = listMap
            val data = repository.requestEditConfirmOrder(map)
            editConfirmOrderBean.postValue(data)
        }
    }

    /**
     * The three tax strings are passed straight through, with no null or empty handling here.
     */
    fun requestSelectUserInvoice(taxType: String, taxNature: String, taxCompany: String) {
        runMainThread {
            val data = respositoryOrder.requestSelectUserInvoice(taxType, taxNature, taxCompany)
            selectUserInvoice.postValue(data)
        }
    }

    /**
     * Takes the same fields as requestEditConfirmOrder, but generatorNo comes before payMent, so
     * callers passing arguments by position must follow this order.
     */
    fun requestCommitOrder(
        addressId: String? = null, couponId: String?, generatorNo: String?, payMent: String?,
        listMap: ArrayList<ConfirmMap>
    ){
        runMainThread() {

            val map = hashMapOf<String, Any?>()
            map["addressId"] = addressId ?: ""
            map["couponId"] = couponId ?: ""
            map["generatorNo"] = generatorNo ?: ""
            map["payMent"] = payMent ?: ""
            map["listMap"] = listMap
            // any tax flag other than 0 is sent as 1
            for (i in listMap){
                // Changes the caller's ConfirmMap objects in place. Because the map already holds
                // this same listMap, the body sent below carries the new flags. For example, a
                // flag of null or 2 becomes 1, while 0 stays 0.
                if (i.taxFlag == null || i.taxFlag != 0) {
                    i.taxFlag = 1
                }
            }

            val data = repository.requestCommitOrder(map)
            commitStatus.postValue(data)
        }

    }

}
