/*
 * Extends FragmentActivity with helpers that put fragments into a container view and bring them
 * back. showFragment hides whichever fragment it showed last, shows the requested one if the
 * manager already holds it or else adds it tagged by name, and stores it in the top-level fragment
 * variable, which every activity in the process shares. addFragment replaces a container's
 * content, removeFragment and clearFragment drop one or all fragments, and retryFragment, after
 * recreation, gathers the manager's fragments into a map for the caller.
 */
package com.brivitor.nongfu.extendclass

import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 *  管理frafment
 */
const val TAG = "frag_showFragment"
/**
 * Holds the fragment most recently shown by showFragment in any activity; the next showFragment
 * call hides it first.
 */
var fragment: Fragment? = null

fun FragmentActivity.addFragment(res:Int, fragment: Fragment, string: String = fragment::class.java.simpleName) {
    // commitAllowingStateLoss lets this run after the activity has saved its state, though the
    // change may then be lost on restore.
    supportFragmentManager.beginTransaction().replace(res, fragment,string).commitAllowingStateLoss()
}

fun FragmentActivity.showFragment(res:Int, mFragment: Fragment?, simpleName: String? = null) {
    if (mFragment == null)
        return
    try {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        var fragManager = supportFragmentManager.fragments
        if (fragment != null && fragManager.contains(fragment!!)) fragmentTransaction.hide(fragment!!)
        if (fragManager.contains(mFragment) && mFragment.isAdded)
            fragmentTransaction.show(mFragment)
        else
            simpleName?.let {
                fragmentTransaction.add(res, mFragment, simpleName)
            }?:fragmentTransaction.add(res, mFragment, mFragment::class.java.simpleName)
        fragment = mFragment
        // Each call registers one more observer; on ON_DESTROY it clears fragment only if that
        // still refers to this call's mFragment.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY && fragment === mFragment) fragment = null
            }
        })
        fragmentTransaction.commit()
    } catch (e: Exception) {
        e.printStackTrace()
        Log.d(TAG, "showFragment: " + e.message)
    }
}


fun FragmentActivity.clearFragment() {
    try {
        var fragManager = supportFragmentManager.fragments
        val transaction = supportFragmentManager.beginTransaction()
        for (fr in fragManager) {
            transaction.hide(fr)
            transaction.remove(fr)
        }
        transaction.commit()
    } catch (e: Exception) {

    }
}

fun FragmentActivity.removeFragment(fragment: Fragment?) {
    if (fragment == null) {
        return
    }
    supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
}

/**
 * 返回以前的fragment
 */
fun FragmentActivity.retryFragment(savedInstanceState: Bundle?, hashMap: HashMap<String,Fragment>?, mCallBack: CallBack){
    if (savedInstanceState == null) {
        mCallBack.isNullCanBack()
    }else{
        // The callback runs after hashMap is filled; restored fragments are stored by class
        // simple name, so duplicates of one class keep only the last.
        var fragManager = supportFragmentManager.fragments
        for (fr in fragManager) {
            hashMap?.put(fr::class.java.simpleName,fr)
        }
        mCallBack.notNulCallBack(hashMap)
    }
}
