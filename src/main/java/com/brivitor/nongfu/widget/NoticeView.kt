/*
 * Rotates single-line text notices. The old notice slides up and out while the next slides in from
 * below, and start replaces the whole set.
 */
package com.brivitor.nongfu.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import android.widget.ViewFlipper

/**
 * 竖直滚动的公告：每3秒换一条，index 为当前显示的条目
 */
class NoticeView(context: Context, attrs: AttributeSet? = null) : ViewFlipper(context, attrs) {

    val index: Int get() = displayedChild

    init {
        flipInterval = 3000
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    fun start(list: List<String>) {
        stopFlipping()
        removeAllViews()
        list.forEach { notice ->
            addView(TextView(context).apply {
                text = notice
                setSingleLine()
            })
        }
        // With zero or one notice nothing flips, because stopFlipping above has already halted any
        // earlier rotation.
        if (list.size > 1) startFlipping()
    }

    /**
     * Values are fractions of the view's own height: the incoming notice moves from 1 to 0 (from
     * below) and the outgoing one from 0 to -1 (upward).
     */
    private fun slide(from: Float, to: Float) = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to
    ).apply { duration = 500 }
}
