/*
 * Fetches a paged famous-item list and a street goods list through a lazily created repository,
 * posting each returned Resource unchanged into its own LiveData; each request runs inside
 * runMainThread.
 */
package com.brivitor.nongfu.viewmodel.shop

import androidx.lifecycle.MutableLiveData

import com.brivitor.nongfu.respository.FamouStreetRespository
import com.brivitor.nongfu.respository.bean.FamousBean
import com.brivitor.nongfu.respository.bean.FamousStreetEntity
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource

class FamousStreetViewModel : BaseViewModel() {

    val respository: FamouStreetRespository by kotlin.lazy { FamouStreetRespository() }

    /**
     * Each postValue replaces the held value, so only the latest requested page is kept; observers
     * must merge pages themselves.
     */
    var famousList = MutableLiveData<Resource<PageListData<FamousBean>>>()

    fun requestFamousListAsync(pageNum: Int) = runMainThread {
        respository.requestFamousListAsync(pageNum).let {
            famousList.postValue(it)
        }
    }

    var famousStreetGoodsList = MutableLiveData<Resource<ArrayList<FamousStreetEntity>>>()

    fun requestFamousStreetListAsync() = runMainThread {
        respository.requestFamousStreetListAsync().let {
            famousStreetGoodsList.postValue(it)
        }
    }
}
