/*
 * A text button that disables itself when sendVerifyCode is called and counts down once per second
 * by reposting a runnable to itself. When the count is done it restores its first text and enables
 * itself again.
 */
package com.brivitor.nongfu.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 获取验证码按钮：发送后倒计时60秒，期间不可点击
 */
class CountTimeView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private val initText = text
    private var counter = 60
    private val runnable = object : Runnable {
        override fun run() {
            if (counter > 0) {
                // The value is shown before it is decremented, so the labels run from 60s down to
                // 1s, and the tick after 1s resets the view.
                text = "${counter--}s后重新获取"
                postDelayed(this, 1000)
            } else {
                resetCounter()
            }
        }
    }

    fun sendVerifyCode() {
        // Cancels any pending tick, so a repeated call starts again from 60 instead of running two
        // countdowns at once.
        removeRunable()
        isEnabled = false
        counter = 60
        post(runnable)
    }

    fun removeRunable() {
        removeCallbacks(runnable)
    }

    fun resetCounter() {
        counter = 60
        text = initText
        isEnabled = true
    }
}
