/*
 * Wraps the shopping endpoints of ShoppingApi as suspend functions that return Resource values
 * instead of throwing. Each method builds a ShoppingApi from RetrofitFactory on the same fixed
 * base URL and sends one request. Most methods pass the reply to handleResult, handleListResult or
 * handlePageListResult from BaseRepository, while requestCartList unpacks and reshapes the reply
 * itself. Any exception other than coroutine cancellation becomes Resource.error carrying the
 * exception message, and some methods move the work to Dispatchers.IO while the rest run on the
 * caller's dispatcher.
 */
package com.brivitor.nongfu.respository

import com.google.gson.Gson
import com.brivitor.nongfu.respository.api.AddCartParams
import com.brivitor.nongfu.respository.api.ClassParams
import com.brivitor.nongfu.respository.api.ConfirmNormParams
import com.brivitor.nongfu.respository.api.ConfirmOrderParams
import com.brivitor.nongfu.respository.api.DeleteCartParams
import com.brivitor.nongfu.respository.api.DetailParams
import com.brivitor.nongfu.respository.api.EditCartPackageParams
import com.brivitor.nongfu.respository.api.EditCartParams
import com.brivitor.nongfu.respository.api.GoodsParams
import com.brivitor.nongfu.respository.api.ModelParams
import com.brivitor.nongfu.respository.api.NormsParams
import com.brivitor.nongfu.respository.api.RequestParams
import com.brivitor.nongfu.respository.api.ShoppingApi
import com.brivitor.nongfu.respository.api.SupplierParams
import com.brivitor.nongfu.respository.bean.AddCartBean
import com.brivitor.nongfu.respository.bean.ConfirmNormsBean
import com.brivitor.nongfu.respository.bean.NormsDetailBean
import com.brivitor.nongfu.respository.bean.Real
import com.brivitor.nongfu.respository.bean.ShopClassBean
import com.brivitor.nongfu.respository.bean.ShopDetailBean
import com.brivitor.nongfu.respository.bean.ShopingCatInfomation
import com.brivitor.nongfu.respository.bean.SupplierBean
import com.brivitor.nongfu.respository.bean.order.ConfirmBean
import com.brivitor.nongfu.respository.bean.order.ConfirmOrderBean
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.common.LogUtil
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Holds no fields, so calls share no state here and may be made in any order; every method reads
 * only its arguments and the server reply.
 */
class ShoppingRespository : BaseRepository() {

    //商城　一级类目
   suspend fun requestClassification(flag: String? = null, shoppingParentClassfy: String? = null): Resource<ArrayList<ShopClassBean>?> =
        try {
            // The request and the result handling both run on the IO dispatcher, and withContext
            // hands the Resource back to the calling coroutine.
            withContext(Dispatchers.IO) { //切换到IO线程执行
                // Each call asks RetrofitFactory for a Retrofit instance on the fixed base URL and
                // creates a fresh ShoppingApi proxy from it; the other methods repeat this step.
                val instance = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
                // Both arguments may be null by default and are passed into ClassParams unchanged.
                handleListResult(instance.requestShopClassListAsync(ClassParams(flag, shoppingParentClassfy)))
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so that a cancelled caller actually stops; catching it here
            // would turn a cancelled request into an ordinary error result.
            if (e is CancellationException) throw e
            // A null exception message becomes the text "null", because Kotlin's toString on a
            // null String? returns that word.
            Resource.error(e.message.toString())
        }


// 商城　供应商
    suspend fun requestSupplier(supplierParams: SupplierParams): Resource<ArrayList<SupplierBean>?> =
        try {
            withContext(Dispatchers.IO) {
                val instance = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
                handleListResult(instance.requestShopSupplierListAsync(supplierParams))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }


// 商城　平台商品列表、 供应商商品列表  下的商品列表
    suspend fun requestGoodsList(goodsParams: GoodsParams, page: Int, pageSize: Int): Resource<PageListData<ShopDetailBean>?> {
        return try {
            withContext(Dispatchers.IO) {
                val instance = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
                // page and pageSize go to the API separately from goodsParams, and the paged reply
                // is wrapped as PageListData.
                handlePageListResult(instance.requestShoppingListAsync(goodsParams, page, pageSize))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

// 商城　品牌商品列表下的商品列表
    suspend fun requestBrandGoodsList(goodsParams: GoodsParams, page: Int, pageSize: Int): Resource<PageListData<ShopDetailBean>?> =
        try {
            withContext(Dispatchers.IO) {
                val instance = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
                // Takes the same arguments as requestGoodsList but calls the brand listing
                // endpoint instead.
                handlePageListResult(instance.requestBrandShoppingListAsync(goodsParams, page, pageSize))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }

  // 商城　商品详情
    suspend fun requestGoodDetail(detailParams: DetailParams): Resource<ShopDetailBean?> =
        try {
            // Unlike the list methods above, this one has no withContext, so the call starts on
            // whatever dispatcher the caller is using.
            val instance = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
            handleResult(instance.requestGoodsDetailAsync(detailParams))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }

     // 商城　商品详情规格
    suspend fun requestNormsDetail(normsParams: NormsParams): Resource<NormsDetailBean?> =
        try {
            val instance = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
            handleResult(instance.requestNormsDetailAsync(normsParams))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }

     // 商城　确认商品规格
    suspend fun requestConfirmNorms(confirmNormParams: ConfirmNormParams): Resource<ConfirmNormsBean?> =
        try {
            val instance = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
            handleResult(instance.requestConfirmNormsAsync(confirmNormParams))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }

    // 商城　加入购物车
    suspend fun requestConfirmNorms(addCartParams: AddCartParams): Resource<AddCartBean?> =
        try {
            val instance = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
            // Overloads the name requestConfirmNorms; Kotlin picks this version when the argument
            // is an AddCartParams, and it sends the add-to-cart request.
            handleResult(instance.requestAddCartAsync(addCartParams))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }

    // 商城　购物车列表
    suspend fun requestCartList(): Resource<ArrayList<Real>?> =
        try {
            // Collects current items first and then old items, so the returned list keeps that
            // order.
            val resultList = arrayListOf<Real>()
            val instance = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
            // Awaits the deferred reply directly and skips the BaseRepository handlers, because
            // the items need reshaping before they are returned.
            val real = instance.requestCartListAsync(RequestParams()).await()
            if (real.isSuccess()) {
                val it = real.data
                // If data is null, both lists are null and the !! checks below throw a
                // NullPointerException, which the catch turns into Resource.error.
                val realList = it?.realList
                val oldList = it?.oldList
                if (realList!!.size > 0) {
                    realList.forEach {
                        // Worked example: a current item whose packageId is "7" gets itemTypes 3,
                        // and one whose packageId is "0" gets 2; old items get 4 and 1 in the same
                        // way.
                        if (!it.packageId.equals("0")) {
                            it.itemTypes = 3
                        } else {
                            it.itemTypes = 2
                        }
                        // Every item starts unselected, whatever selection state the server sent.
                        it.isSelect = false
                        resultList.add(it)
                    }
                }
                // An empty oldList adds nothing, so a cart with only current items returns just
                // those.
                if (oldList!!.size > 0) {
                    oldList.forEach {
                        if (!it.packageId.equals("0")) {
                            it.itemTypes = 4
                        } else {
                            it.itemTypes = 1
                        }
                        it.isSelect = false
                        resultList.add(it)
                    }
                }
                // Returns success with an empty list when both lists are empty.
                Resource.success(resultList)
            } else {
                // On a failed reply, the error message is the string form of the reply data, not a
                // server message field.
                Resource.error(real.data.toString())
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }

     // 商城　购物车编辑
    suspend fun requestEditCart(editCartParams: EditCartParams): Resource<String?> =
        try {
            val instance = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
            handleResult(instance.requestEditCartAsync(editCartParams))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // From here on, each error result passes an explicit null as the second argument to
            // Resource.error.
            Resource.error(e.message.toString(), null)
        }

    // 商城　购物车编辑-组合装数量
    suspend fun requestEditCartPackage(editCartPackageParams: EditCartPackageParams): Resource<ArrayList<ShopingCatInfomation>?> =
        try {
            val instance = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
            // The reply to a package quantity edit is read as a list of cart information entries,
            // not as a plain string.
            handleListResult(instance.requestEditCartPackageAsync(editCartPackageParams))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString(), null)
        }

     // 商城　购物车-删除
    suspend fun requestDeleteCart(deleteCartParams: DeleteCartParams): Resource<String?> =
        try {
            val instance = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
            handleResult(instance.requestDeleteCartAsync(deleteCartParams))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString(), null)
        }

   // 商城　商品型号列表
    suspend fun requestModelList(modelParams: ModelParams): Resource<ShopDetailBean?> =
        try {
            val instance = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
            handleResult(instance.requestModelListAsync(modelParams))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString(), null)
        }

     // 商城　待确认订单-1
    suspend fun requestConfirmOrder(confirmOrderParams: ConfirmOrderParams): Resource<ConfirmOrderBean?> =
        try {
            val instance = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
            // Returns a typed ConfirmOrderBean, while requestConfirmOrder1 below sends the same
            // params to a different endpoint and returns an untyped Any.
            handleResult(instance.requestWaitConfirmOrderAsync(confirmOrderParams))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString(), null)
        }

    // 商城　待确认订单-1
    suspend fun requestConfirmOrder1(confirmOrderParams: ConfirmOrderParams): Resource<Any?> =
        try {
            val instance = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
            handleResult(instance.requestWaitConfirmOrderAsync1(confirmOrderParams))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString(), null)
        }


     // 商城　待确认订单-2
    suspend fun requestEditConfirmOrder(hashMap: HashMap<String, Any?>): Resource<ConfirmOrderBean?> =
        try {
            // Serializes the map with a default Gson instance, which leaves out entries whose
            // value is null; a key the server must receive therefore needs a non-null value.
            val json: String = Gson().toJson(hashMap)
            // Sends the JSON as a UTF-8 application/json body instead of a params object, so the
            // map keys become the JSON field names.
            val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
            val instance = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
            handleResult(instance.requestEditWaitConfirmOrderAsync(body))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString(), null)
        }

    // 商城　提交订单
    suspend fun requestCommitOrder(hashMap: HashMap<String, Any?>): Resource<ConfirmBean?> =
        try {
            // Serialization, logging and the request all run on the IO dispatcher, unlike
            // requestEditConfirmOrder, which builds its body the same way without switching.
            withContext(Dispatchers.IO) {
                val json: String = Gson().toJson(hashMap)
                val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
                // Passes the full order JSON to LogUtil.i under the tag EDIT before the request is
                // sent.
                LogUtil.i("EDIT", json.toString())
                val instance = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008").create(ShoppingApi::class.java)
                // The commit reply is read as a ConfirmBean and not as the ConfirmOrderBean that
                // the confirm-order steps return.
                handleResult(instance.requestCommitConfirmOrderAsync(body))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString(), null)
        }

}
