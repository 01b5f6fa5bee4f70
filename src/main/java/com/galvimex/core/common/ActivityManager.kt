/*
 * Tracks open activities in the order they were added by BaseActivity, so the last entry is the
 * newest, and finishes groups of them. It also holds a forced-logout flag, exposed both as a Java
 * field and as a property.
 */
package com.galvimex.core.common

import android.app.Activity

object ActivityManager {

    private val activities = ArrayList<Activity>()

    /**
     * 是否为被迫下线（在别处登录）
     */
    @JvmField
    var isForceExit = false

    var forceExit: Boolean
        get() = isForceExit
        set(value) {
            isForceExit = value
        }

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * 关闭最上面的 count 个页面
     */
    fun removeActivity(count: Int) = activities.takeLast(count).forEach { it.finish() }

    /**
     * 关闭当前页面以外的页面
     */
    fun removeOtherActivity() = activities.dropLast(1).forEach { it.finish() }

    /**
     * Matches on simple class name, so a class named MainActivity in any package is kept.
     */
    fun removeAllActivityBesidesMainActivity() =
        activities.filter { it.javaClass.simpleName != "MainActivity" }.forEach { it.finish() }

    fun removeAllActivity() = activities.toList().forEach { it.finish() }

    /**
     * 当前页面下面是否还有页面
     */
    fun isOpened(): Boolean = activities.size > 1
}
