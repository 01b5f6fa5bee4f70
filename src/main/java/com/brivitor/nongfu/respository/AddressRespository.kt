/*
 * Wraps the address calls of UserApi (list, add, edit and delete) in suspend functions that each
 * return a Resource. Each call builds a Retrofit client, creates the UserApi proxy and passes the
 * deferred response to the inherited handleResult or handleListResult. Any exception other than
 * cancellation becomes Resource.error. Only the list call touches local state: it replaces the
 * LitePal table of DeliveryAddressBean rows with the fetched list.
 */
package com.brivitor.nongfu.respository

import com.brivitor.nongfu.respository.api.AddressListParams
import com.brivitor.nongfu.respository.api.AddressParams
import com.brivitor.nongfu.respository.api.UserApi
import com.brivitor.nongfu.respository.bean.DeliveryAddressBean
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.common.LogUtil
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.litepal.LitePal

class AddressRespository : BaseRepository() {
    suspend fun requestDeliveryAddress(): Resource<ArrayList<DeliveryAddressBean>?> {
        return try {
            //request from ws
            withContext(Dispatchers.IO) {
                // A new Retrofit client and API proxy are built on every call rather than being
                // shared between calls.
                val retrofit = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                val apiServer = retrofit.create(UserApi::class.java)
                val deferred = apiServer.requestDeliveryAddressAsync(AddressListParams("1"))
                val list = handleListResult(deferred)
                // Replace the locally cached addresses with the fetched list
                list.data?.let {
                    // This runs only when data is non-null, so a null payload keeps the old cache
                    // and an empty list clears it. Deleting before saving stops stale rows from
                    // mixing with the fresh ones.
                    LitePal.deleteAll(DeliveryAddressBean::class.java)
                    LitePal.saveAll(it)
                    // Logs the row count read back from the table after the save.
                    LogUtil.d(
                        "ADDRESS====" + "收货地址",
                        LitePal.findAll(DeliveryAddressBean::class.java).size.toString()
                    )
                }
                // The Resource is returned whether or not the caching step ran.
                list
            }
        } catch (e: Exception) {
            // Rethrowing lets coroutine cancellation propagate instead of being reported as an
            // error Resource.
            if (e is CancellationException) throw e
            // A null message turns into the text "null" here.
            Resource.error(e.message.toString())
        }
    }

    suspend fun requestAddAddress(addressParams: AddressParams): Resource<DeliveryAddressBean?> {
        return try {
            //request from ws
            withContext(Dispatchers.IO) {
                val retrofit = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                val apiServer = retrofit.create(UserApi::class.java)
                val deferred = apiServer.requestAddAddressAsync(addressParams)
                handleResult(deferred)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * The whole bean is sent as the edit request, so every field it carries goes to the server.
     */
    suspend fun requestEditAddress(addressParams: DeliveryAddressBean): Resource<DeliveryAddressBean?> {
        return try {
            //request from ws
            withContext(Dispatchers.IO) {
                val retrofit = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                val apiServer = retrofit.create(UserApi::class.java)
                val deferred = apiServer.requestEditAddressAsync(addressParams)
                handleResult(deferred)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    suspend fun requestDeleteAddress(id: String): Resource<String?> {
        return try {
            // Unlike the other three calls, this one does not switch to Dispatchers.IO, so it runs
            // on the caller's dispatcher.
            val retrofit = RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
            val apiServer = retrofit.create(UserApi::class.java)
            val deferred = apiServer.requestDeleteAddressAsync(id)
            handleResult(deferred)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }
}
