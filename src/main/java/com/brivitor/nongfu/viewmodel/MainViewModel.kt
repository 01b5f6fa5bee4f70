/*
 * Supplies the main screen's tab fragments and looks up address info. quearFragmentList fills
 * fragments synchronously. requestAddressInfo runs the repository lookup in a runMainThread block
 * and posts the Resource it gets back to addressStatus.
 */
package com.brivitor.nongfu.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.brivitor.nongfu.respository.MainRepository
import com.brivitor.nongfu.respository.bean.AddressInfoBean
import com.brivitor.nongfu.view.main.fragment.HomePageFragment
import com.brivitor.nongfu.view.main.fragment.MineFragment
import com.brivitor.nongfu.view.main.fragment.NewFragment
import com.brivitor.nongfu.view.main.fragment.ShoppingFragment
import com.brivitor.nongfu.view.main.fragment.WorkFragment
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.netwok.result.Resource

class MainViewModel : BaseViewModel() {

    val fragments = MutableLiveData<List<Fragment>>()
    var addressStatus = MutableLiveData<Resource<AddressInfoBean>>()

    /**
     * Created lazily on the first address request.
     */
    val mainRegistory by lazy { MainRepository() }

    /**
     * Each call builds five new fragment instances in a fixed order: home, shopping, work, new,
     * mine. It replaces the value of fragments and returns that same LiveData. Setting value
     * directly requires the caller to be on the main thread.
     */
    fun quearFragmentList(): MutableLiveData<List<Fragment>> {
        val list = ArrayList<Fragment>()
        list.add(HomePageFragment())
        list.add(ShoppingFragment())
        list.add(WorkFragment())
        list.add(NewFragment())
        list.add(MineFragment())
        fragments.value = list
        return fragments
    }

    fun requestAddressInfo(location : String){
        runMainThread {
            val resource = mainRegistory.requestAddressAsync(location)
            // postValue hands the result to the main thread, so observers see it only after this
            // block has posted.
            addressStatus.postValue(resource)
        }
    }
}
