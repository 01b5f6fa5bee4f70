/*
 * Styles the status bar by setting the window's status bar color and changing system UI visibility
 * flags on the decor view. Flags are added with OR, so earlier flags are kept.
 */
package com.galvimex.core.common

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View

object StatusBarUtil {

    @JvmStatic
    fun setColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }

    /**
     * 内容延伸到透明状态栏下
     */
    @JvmStatic
    fun setTransparentForWindow(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }

    /**
     * 透明状态栏下显示 view 的背景
     */
    @JvmStatic
    fun setGradientColor(activity: Activity, view: View?) {
        setTransparentForWindow(activity)
        view?.let { setPaddingTop(activity, it) }
    }

    @JvmStatic
    fun setDarkMode(activity: Activity) = addFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)

    fun setLightMode(activity: Activity) {
        val decor = activity.window.decorView
        // Clears only the light-status-bar bit and leaves the other flags as they were.
        decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /**
     * view 顶部让出状态栏高度
     */
    fun setPaddingTop(context: Context, view: View) {
        // Reads the platform's status_bar_height dimension, using 0 when it is absent.
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
        // Only a fixed positive height grows so the added padding does not squeeze content; wrap
        // and match values are negative and stay unchanged.
        view.layoutParams?.let { if (it.height > 0) it.height += height }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    private fun addFlags(activity: Activity, flags: Int) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or flags
    }
}
