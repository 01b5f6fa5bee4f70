/*
 * Property delegate that stores its value in a weak reference: reads return null once the object
 * is collected, and assigning null clears it.
 */
package com.galvitra.suyuan.delegate

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 以弱引用持有的属性
 */
class WeakRefrenceDelegate<T : Any> : ReadWriteProperty<Any?, T?> {

    private var reference: WeakReference<T>? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = reference?.get()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        reference = value?.let { WeakReference(it) }
    }
}
