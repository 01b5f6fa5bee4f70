/*
 * Application class that stores itself in a companion property at startup for code that needs a
 * global Context. It also routes Glide's URL image loading through OkHttpGlideLoader.
 */
package com.galvimex.core

import android.app.Application
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.galvimex.core.netwok.retrofit.OkHttpGlideLoader
import java.io.InputStream

open class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Must run before any read of intance, because reading an unset lateinit property throws.
        intance = this
        Glide.get(this).registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpGlideLoader.Factory())
    }

    companion object {
        @get:JvmName("intance")
        lateinit var intance: App
            private set

        fun getIntance(): App = intance
    }
}
