/*
 * Reports whether the active network is connected; no active network counts as unavailable.
 */
package com.galvimex.core.common

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    fun isNetWorkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
