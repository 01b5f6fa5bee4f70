package com.brivitor.nongfu.common

import com.brivitor.nongfu.BuildConfig

class SystemUtils {
    companion object{
        /**
         * True only for builds of the brivitor product flavor.
         */
        val isBrivitor: Boolean
            get() = BuildConfig.FLAVOR == "brivitor"
    }
}
