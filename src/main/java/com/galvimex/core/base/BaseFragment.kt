/*
 * Base for fragments: inflates returnLayoutID without attaching it to the container. Once the host
 * activity is created, it runs handleView, handleData and handleWatchListener in order. Sizes
 * adapt to a 375dp design width.
 */
package com.galvimex.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import me.jessyan.autosize.internal.CustomAdapt

abstract class BaseFragment : Fragment(), CustomAdapt {

    protected abstract fun returnLayoutID(): Int
    protected abstract fun handleView()
    protected abstract fun handleData()
    protected abstract fun handleWatchListener()

    /**
     * ViewModelProvider(this) scopes the model to this fragment, not its activity, so sibling
     * fragments get separate instances.
     */
    inline fun <reified VM : BaseViewModel> vm(): VM = ViewModelProvider(this).get(VM::class.java)

    fun getPageSize(): Int = 15

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(returnLayoutID(), container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        handleView()
        handleData()
        handleWatchListener()
    }

    override fun isBaseOnWidth(): Boolean = true

    override fun getSizeInDp(): Float = 375F
}
