/*
 * Property delegate that stores one value in the app's default SharedPreferences, so App.intance
 * must be set before first access.
 */
package com.galvimex.core.common

import android.preference.PreferenceManager
import com.galvimex.core.App
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 默认 SharedPreferences 中名为 name 的值（String、Boolean 或 Int）
 */
class PreferencesUtil<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(App.intance)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is Boolean -> prefs.getBoolean(name, default)
        is Int -> prefs.getInt(name, default)
        else -> prefs.getString(name, default as String)
    } as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(name, value)
            is Int -> editor.putInt(name, value)
            else -> editor.putString(name, value as String)
        }
        // apply writes to disk asynchronously, but later reads through prefs already see the new
        // value.
        editor.apply()
    }
}
