/*
 * Standalone JVM entry point that prints a greeting and the result of IDUtils.isIDNumber for one
 * fixed sample string.
 */
package com.brivitor.nongfu.view.test

import com.galvimex.core.common.IDUtils
import com.galvimex.core.common.LogUtil

class TestInterface {

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            println("你好")
            println(IDUtils.isIDNumber("110101199003070011"))
        }

        private fun getTimeDiff(time1: Long, time2: Long) {
            LogUtil.d("TIME", "${time1 - time2}")
        }
    }
}
