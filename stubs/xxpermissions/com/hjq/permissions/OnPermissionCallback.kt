// Stand-in for XXPermissions (not served here): written from the app's calls.
package com.hjq.permissions

/** Result of a request: onGranted with the granted ones (all = every asked one), onDenied with the refused ones. */
fun interface OnPermissionCallback {
    fun onGranted(permissions: MutableList<String>, all: Boolean)

    fun onDenied(permissions: MutableList<String>, never: Boolean) {}
}
