/*
 * Publishes the delegated isFirstOpen flag, default true, to observers and then sets it false.
 */
package com.brivitor.nongfu.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.common.PreferencesUtil

class SpalshViewModel : BaseViewModel() {

    private var isOpen by PreferencesUtil("isFirstOpen", true)

    var isFirstOpen = MutableLiveData<Boolean>()

    //发布是否首次打开，然后标记为已打开
    fun initAppJoin() {
        runMainThread {
            isFirstOpen.postValue(isOpen)
            // Cleared after posting, so observers receive the value read first.
            isOpen = false
        }
    }

}
