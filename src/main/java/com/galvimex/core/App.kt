package com.galvimex.core

import android.app.Application

open class App : Application() {

    override fun onCreate() {
        super.onCreate()
        intance = this
    }

    companion object {
        @get:JvmName("intance")
        lateinit var intance: App
            private set

        fun getIntance(): App = intance
    }
}
