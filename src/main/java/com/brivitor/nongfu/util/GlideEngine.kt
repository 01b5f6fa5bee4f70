/*
 * The private constructor makes createGlideEngine the only way in; it lazily creates one shared
 * instance and returns it on every call.
 */
package com.brivitor.nongfu.util

import com.lcw.library.imagepicker.utils.ImageLoader

/**
 * 相册选择器的图片加载器
 */
class GlideEngine private constructor() : ImageLoader {
    companion object {
        private val instance by lazy { GlideEngine() }

        @JvmStatic
        fun createGlideEngine(): GlideEngine = instance
    }
}
