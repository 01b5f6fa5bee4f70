/*
 * GridLayoutManager whose scrolling can be switched off in both directions: each can-scroll check
 * needs both isScall and the inherited answer, so setting it false blocks all scrolling.
 */
package com.brivitor.nongfu.widget.photoview

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

class StaticSlidGridLayoutManager(context: Context?, span: Int) : GridLayoutManager(context, span) {
    var isScall = true

    fun setScrollEnabled(flag: Boolean) {
        isScall = flag
    }

    override fun canScrollHorizontally(): Boolean {
        return isScall && super.canScrollHorizontally()
    }

    override fun canScrollVertically(): Boolean {
        return isScall && super.canScrollVertically()
    }
}
