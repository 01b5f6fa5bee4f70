/*
 * A NestedScrollView that passes each new vertical scroll offset to one registered listener, after
 * the normal scroll handling.
 */
package com.brivitor.nongfu.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * 可监听滚动距离的ScrollView
 */
class XScrollView(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {
    private var listener: OnScrollViewListener? = null

    interface OnScrollViewListener {
        fun onScroll(scrollY: Int)
    }

    fun setScrollViewListener(listener: OnScrollViewListener) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only the new top offset t is reported. Horizontal and previous offsets are dropped, and
        // nothing is sent before a listener is set.
        listener?.onScroll(t)
    }
}
