/*
 * Gives subclasses a coroutine scope on the main dispatcher that is cancelled when the ViewModel
 * is cleared. With SupervisorJob, one failing launched job does not cancel its siblings.
 */
package com.galvimex.core.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * 在主线程启动协程，ViewModel 清除时取消
     */
    fun runMainThread(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}
