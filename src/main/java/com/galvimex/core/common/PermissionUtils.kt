/*
 * Pairs permission request codes with callbacks. A result fires its callback once and removes it,
 * and an empty grant array counts as granted.
 */
package com.galvimex.core.common

import android.content.pm.PackageManager

object PermissionUtils {

    /**
     * 按请求码等待结果的回调，参数为是否全部授予
     */
    val callbacks = HashMap<Int, (Boolean) -> Unit>()

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        callbacks.remove(requestCode)?.invoke(grantResults.all { it == PackageManager.PERMISSION_GRANTED })
    }

    fun clear() = callbacks.clear()
}
