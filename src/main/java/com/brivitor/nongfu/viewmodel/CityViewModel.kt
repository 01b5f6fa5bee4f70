/*
 * Loads one level of a province, city, county and street address hierarchy on request and
 * publishes it through LiveData for observers. Each request method passes the parent id to the
 * same repository call, copies id, name and center from every returned entry into that level's
 * model type, and posts the list wrapped in a Resource. A failed lookup posts an error Resource
 * with a fixed message instead. The four levels share nothing but the repository, so any order of
 * calls works. Each level writes only its own LiveData.
 */
package com.brivitor.nongfu.viewmodel

import androidx.lifecycle.MutableLiveData
import com.brivitor.nongfu.respository.CityRespository
import com.brivitor.nongfu.widget.jdaddressselector.model.City
import com.brivitor.nongfu.widget.jdaddressselector.model.County
import com.brivitor.nongfu.widget.jdaddressselector.model.Province
import com.brivitor.nongfu.widget.jdaddressselector.model.Street
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.netwok.result.Resource

class CityViewModel : BaseViewModel() {

    /**
     * One LiveData per level, written with postValue, which hands the value to observers on the
     * main thread whichever thread calls it.
     */
    var proviceDataList = MutableLiveData<Resource<ArrayList<Province>>>()
    var cityDataList = MutableLiveData<Resource<ArrayList<City>>>()
    var countyDataList = MutableLiveData<Resource<ArrayList<County>>>()
    var streetDataList = MutableLiveData<Resource<ArrayList<Street>>>()

    /**
     * The repository is built on first use and then shared by all four request methods.
     */
    private val respository by lazy {
        CityRespository()
    }

    fun requestProvice(pid: String) {
        runMainThread {
            val list = arrayListOf<Province>()
            val resource = respository.requestCity(pid)
            if (resource.isSuccess()) {
                // If a successful result has null data, this loop is skipped and an empty list is
                // still posted as success. A null entry in the data throws at the !! access.
                resource.data?.forEach {
                    val tmp = Province()
                    tmp.id = it!!.id
                    tmp.name = it!!.name
                    tmp.location = it!!.center
                    list.add(tmp)
                }
                proviceDataList.postValue(Resource.success(list))
            } else {
                // Any failed repository result ends up here, and the list is never posted.
                proviceDataList.postValue(Resource.error("无数据"))
            }
        }
    }

    /**
     * Same flow as requestProvice, but fills City models and writes cityDataList.
     */
    fun requestCity(pid: String) {
        runMainThread {
            val list = arrayListOf<City>()
            val resource = respository.requestCity(pid)
            if (resource.isSuccess()) {
                resource.data?.forEach {
                    val tmp = City()
                    tmp.id = it!!.id
                    tmp.location = it!!.center
                    tmp.name = it!!.name
                    list.add(tmp)
                }
                cityDataList.postValue(Resource.success(list))

            } else {
                cityDataList.postValue(Resource.error("无数据"))
            }
        }
    }

    /**
     * Fills County models and writes countyDataList, using the same repository call with the given
     * parent id.
     */
    fun requestCounty(pid: String) {
        runMainThread {
            val list = arrayListOf<County>()
            val resource = respository.requestCity(pid)
            if (resource.isSuccess()) {
                resource.data?.forEach {
                    val tmp = County()
                    tmp.id = it!!.id
                    tmp.name = it!!.name
                    tmp.location = it!!.center
                    list.add(tmp)
                }
                countyDataList.postValue(Resource.success(list))
            } else {
                countyDataList.postValue(Resource.error("无数据"))
            }
        }
    }

    /**
     * Fills Street models for the lowest level and posts them to streetDataList.
     */
    fun requestStreet(pid: String) {
        runMainThread {
            val list = arrayListOf<Street>()
            val resource = respository.requestCity(pid)
            if (resource.isSuccess()) {
                resource.data?.forEach {
                    val tmp = Street()
                    tmp.id = it!!.id
                    tmp.name = it!!.name
                    tmp.location = it!!.center
                    list.add(tmp)
                }
                streetDataList.postValue(Resource.success(list))
            } else {
                streetDataList.postValue(Resource.error("无数据"))
            }
        }
    }

}
