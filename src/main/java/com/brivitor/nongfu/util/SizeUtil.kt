/*
 * Reads display density and width; for example, 10dp at density 2.0 gives 20px.
 */
package com.brivitor.nongfu.util

import android.content.Context

object SizeUtil {
    fun Dp2Px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    fun getDeviceWidth(context: Context): Int? = context.resources.displayMetrics.widthPixels
}
