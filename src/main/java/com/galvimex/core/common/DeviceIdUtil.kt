/*
 * Returns the device's ANDROID_ID setting, or an empty string when the setting is null.
 */
package com.galvimex.core.common

import android.content.Context
import android.provider.Settings

object DeviceIdUtil {

    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}
