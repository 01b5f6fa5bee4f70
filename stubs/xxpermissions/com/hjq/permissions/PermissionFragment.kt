// Stand-in for XXPermissions (not served here): written from the app's calls.
package com.hjq.permissions

import android.app.Activity
import android.app.Fragment
import android.content.pm.PackageManager
import android.os.Bundle

/** A fragment without a view that asks the system for the permissions and reports the answer. */
@Suppress("DEPRECATION")
class PermissionFragment : Fragment() {
    private var permissions: ArrayList<String> = ArrayList()
    private var callback: OnPermissionCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The asked permissions live only in a field, so a fragment rebuilt by the system asks
        // nothing, whereas the library keeps them in the fragment's arguments.
        if (permissions.isNotEmpty()) requestPermissions(permissions.toTypedArray(), REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val granted = ArrayList<String>()
        val denied = ArrayList<String>()
        permissions.forEachIndexed { i, p -> if (grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED) granted.add(p) else denied.add(p) }
        val never = denied.none { shouldShowRequestPermissionRationale(it) }
        this.permissions = ArrayList()
        activity?.fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        if (granted.isNotEmpty()) callback?.onGranted(granted, denied.isEmpty())
        if (denied.isNotEmpty()) callback?.onDenied(denied, never)
    }

    companion object {
        private const val REQUEST_CODE = 0x3f1

        @JvmStatic
        fun launch(activity: Activity, permissions: ArrayList<String>, interceptor: IPermissionInterceptor, callback: OnPermissionCallback?) {
            val fragment = PermissionFragment()
            fragment.permissions = permissions
            fragment.callback = callback
            activity.fragmentManager.beginTransaction().add(fragment, null).commitAllowingStateLoss()
        }
    }
}
