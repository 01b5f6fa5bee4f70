/*
 * Backs the home page by loading each section's data separately. Each request method passes its
 * arguments to one lazily created HomePageRespository inside a runMainThread block. It then posts
 * the returned Resource to the MutableLiveData for that section. No method reads another section's
 * LiveData, so the UI can observe any field and call the requests in any order.
 */
package com.brivitor.nongfu.viewmodel

import androidx.lifecycle.MutableLiveData
import com.brivitor.nongfu.respository.HomePageRespository
import com.brivitor.nongfu.respository.api.WeatherParams
import com.brivitor.nongfu.respository.bean.BannerBean
import com.brivitor.nongfu.respository.bean.MainModularBean
import com.brivitor.nongfu.respository.bean.MainSeekBean
import com.brivitor.nongfu.respository.bean.BrivitorJTBean
import com.brivitor.nongfu.respository.bean.WeatherInfoData
import com.brivitor.nongfu.respository.bean.zbBean
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.netwok.result.Resource

class HomePageViewModel : BaseViewModel() {

    var banner = MutableLiveData<Resource<ArrayList<BannerBean>>>()
    var modularItem = MutableLiveData<Resource<ArrayList<MainModularBean>>>()
    var brivitorJTItem = MutableLiveData<Resource<PageListData<BrivitorJTBean>>>()
    var seekList = MutableLiveData<Resource<PageListData<MainSeekBean>>>()
    var zbList = MutableLiveData<Resource<PageListData<zbBean>>>()
    var weatherData = MutableLiveData<Resource<ArrayList<WeatherInfoData>>>()

    /**
     * Created by whichever request method runs first, then shared by all six.
     */
    private val respository by lazy { HomePageRespository() }

    fun requestBannerList(id: Int) {
        runMainThread{
            val resource = respository.requestBannerList(id)
            // postValue delivers the value on the main thread later, and if two posts to the same
            // field land before dispatch, only the last reaches observers.
            banner.postValue(resource)
        }
    }

    fun requestModularData(roleId: String) {
        runMainThread{
            val resource = respository.requestModularList(roleId)
            modularItem.postValue(resource)
        }
    }

    fun requestSukJTList(pageNum : Int,pageSize : Int){
        runMainThread{
            // pageNum and pageSize pass through unchanged, and no paging state is kept here, so
            // the caller must track which page it asked for.
            val resource = respository.requestSukJTList(pageNum,pageSize)
            brivitorJTItem.postValue(resource)
        }
    }

    fun requestSeekData(pageNum: Int,pageSize: Int){
        runMainThread{
            val resource = respository.requestHotSeekList(pageNum,pageSize)
            seekList.postValue(resource)
        }
    }

    fun requestZBData(){
        runMainThread{
            val resource = respository.requestZBList()
            zbList.postValue(resource)
        }
    }

    fun requestMainWeatherData(weatherParams: WeatherParams){
        runMainThread{
            // The whole WeatherParams object goes to the repository's weather call, and the
            // resulting list is posted as one Resource.
            val resource = respository.requestMainWeatherAsync(weatherParams)
            weatherData.postValue(resource)
        }
    }

}
