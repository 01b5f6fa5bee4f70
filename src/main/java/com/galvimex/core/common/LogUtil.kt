/*
 * Thin wrappers forwarding debug and info messages to android.util.Log.
 */
package com.galvimex.core.common

import android.util.Log

object LogUtil {

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
