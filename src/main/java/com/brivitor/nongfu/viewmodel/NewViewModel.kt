/*
 * Fetches message-screen data through NewRespository and publishes each result on its own LiveData
 * stream: per-session item data, the message list and the unread total. Each request method starts
 * its work through runMainThread and posts the repository's Resource unchanged, except that item
 * results get the caller's session list attached.
 */
package com.brivitor.nongfu.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.eldanix.base.bean.QDSession
import com.brivitor.nongfu.respository.NewRespository
import com.brivitor.nongfu.respository.bean.MessageBean
import com.brivitor.nongfu.respository.bean.MessageTotalBean
import com.brivitor.nongfu.respository.bean.NewItemBean
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.netwok.result.Resource
import kotlinx.coroutines.async

class NewViewModel : BaseViewModel() {

    val respository by lazy { NewRespository() }

    var newItemData = MutableLiveData<Resource<NewItemBean>>()
    var newMessageData = MutableLiveData<Resource<MessageBean>>()

    var newMessageTotalData = MutableLiveData<Resource<MessageTotalBean>>()


    @Synchronized
    fun requestNewItemPicAsync(sessionList: List<QDSession>) {
        runMainThread {
            // Sessions are requested one after another inside a single async block, and each
            // result is posted as soon as it arrives rather than after the loop.
            val originalWorkers = async {
                sessionList.forEach { session ->
                    val res = respository.requestNewItemPicAsync(session.id)
                    // Attaches the whole list, not just this session, to every result; a result
                    // with null data is posted without it.
                    res.data?.apply { this.sessionList = sessionList }
                    newItemData.postValue(res)
                }
            }
            originalWorkers.join()
            Log.d("NewFragment", "requestNewItemPicAsync: ")

        }
    }

    fun requestMessageData() {
        runMainThread {
            val res = respository.requestNewMessageAsync()
            newMessageData.postValue(res)
        }
    }

    fun requestNoReadNewNumAsync() {
        runMainThread {
            val res = respository.requestNoReadNewNumAsync()
            newMessageTotalData.postValue(res)
        }
    }

    fun refreshData(sessionList: List<QDSession>?) {
        runMainThread {
            // Posts a locally built result with code 89890 that carries only the session list,
            // without any repository call.
            val res = Resource<NewItemBean>(89890, NewItemBean(sessionList = sessionList))
            newItemData.postValue(res)
        }
    }
}
