/*
 * Returns the installed versionName, or an empty string if none is set.
 */
package com.brivitor.nongfu.util

import android.content.Context

object VersionUtils {
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
}
