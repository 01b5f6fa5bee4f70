// Stand-in for XXPermissions (not served here): written from the app's calls.
package com.hjq.permissions

import android.app.Activity

/** Decides how the system request is made; the default asks straight away. */
interface IPermissionInterceptor {
    fun launchPermissionRequest(activity: Activity, allPermissions: MutableList<String>, callback: OnPermissionCallback?) {
        PermissionFragment.launch(activity, ArrayList(allPermissions), this, callback)
    }
}
