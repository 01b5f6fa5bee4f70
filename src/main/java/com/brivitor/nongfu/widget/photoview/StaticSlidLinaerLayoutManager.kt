/*
 * LinearLayoutManager with a switch that gates only horizontal scrolling; vertical scrolling keeps
 * the inherited behaviour whatever isScall holds.
 */
package com.brivitor.nongfu.widget.photoview

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class StaticSlidLinaerLayoutManager(context: Context?) : LinearLayoutManager(context) {
    var isScall = true

    fun setScrollEnabled(flag: Boolean) {
        isScall = flag
    }

    override fun canScrollHorizontally(): Boolean {
        return isScall && super.canScrollHorizontally()
    }
}
