/*
 * Exposes four delivery-address operations (list, add, edit and delete). Each one runs a
 * repository call inside runMainThread and posts the returned Resource to its own LiveData for
 * observers.
 */
package com.brivitor.nongfu.viewmodel

import androidx.lifecycle.MutableLiveData

import com.brivitor.nongfu.respository.AddressRespository
import com.brivitor.nongfu.respository.api.AddressParams
import com.brivitor.nongfu.respository.bean.DeliveryAddressBean
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.netwok.result.Resource

class AddressViewModel : BaseViewModel() {
    /**
     * Created on the first request and then shared by all four operations.
     */
    private val respository by lazy { AddressRespository() }
    /**
     * postValue hands the value to the main thread later, so if requests repeat quickly, observers
     * may see only the latest result.
     */
    var addressList: MutableLiveData<Resource<ArrayList<DeliveryAddressBean>>> = MutableLiveData()
    var addAddressStatus: MutableLiveData<Resource<DeliveryAddressBean>> = MutableLiveData()
    var editAddressStatus: MutableLiveData<Resource<DeliveryAddressBean>> = MutableLiveData()
    /**
     * Delete results carry a String rather than an address bean.
     */
    var deleteAddressStatus: MutableLiveData<Resource<String>> = MutableLiveData()

    fun requestAddressList() {
        runMainThread {
            addressList.postValue(respository.requestDeliveryAddress())
        }
    }

    fun requestAddAddress(addressParams: AddressParams) {
        runMainThread {
            addAddressStatus.postValue(respository.requestAddAddress(addressParams))
        }
    }

    fun requestEditAddress(addressParams: DeliveryAddressBean) {
        runMainThread {
            editAddressStatus.postValue(respository.requestEditAddress(addressParams))
        }
    }

    fun requestDeleteAddress(id: String) {
        runMainThread {
            deleteAddressStatus.postValue(respository.requestDeleteAddress(id))
        }
    }
}
