/*
 * Hooks with defaults that BaseActivity reads in onCreate; screens override only what they change.
 */
package com.galvimex.core.base.callback

import android.view.View

/**
 * 状态栏配置：颜色 0 且窗口透明时使用渐变视图，否则为白色状态栏深色文字
 */
interface StatusBarCallBack {
    fun handleStatusBarColor(): Int? = 0
    fun isTransparentForWindow(): Boolean = false
    fun isGradientColor(): Boolean = false
    fun isGradientView(): View? = null
}
