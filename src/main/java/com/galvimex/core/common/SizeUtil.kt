/*
 * Converts between dp, px and sp using the screen density; with density 2, 10dp becomes 20px.
 */
package com.galvimex.core.common

import android.content.Context

object SizeUtil {

    fun Dp2Px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    fun Px2Dp(context: Context, px: Float): Float = px / context.resources.displayMetrics.density

    fun Px2Sp(context: Context, px: Float): Float = px / context.resources.displayMetrics.scaledDensity
}
