// Stand-in for XXPermissions (not served here): written from the app's calls.
package com.hjq.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Runtime permission request: granted ones are reported at once, the others go through the interceptor. */
class XXPermissions private constructor(private val context: Context?) {
    private val permissions = ArrayList<String>()
    private var interceptor: IPermissionInterceptor = object : IPermissionInterceptor {}

    fun permission(permission: String) = apply { permissions.add(permission) }

    fun permission(permissions: List<String>) = apply { this.permissions.addAll(permissions) }

    fun interceptor(interceptor: IPermissionInterceptor) = apply { this.interceptor = interceptor }

    fun request(callback: OnPermissionCallback) {
        if (permissions.all { ContextCompat.checkSelfPermission(context!!, it) == PackageManager.PERMISSION_GRANTED }) {
            callback.onGranted(ArrayList(permissions), true)
        } else {
            interceptor.launchPermissionRequest(context as Activity, ArrayList(permissions), callback)
        }
    }

    companion object {
        @JvmStatic
        fun with(context: Context?) = XXPermissions(context)
    }
}
