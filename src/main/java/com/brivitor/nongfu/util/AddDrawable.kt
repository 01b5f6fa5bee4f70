/*
 * The first of the two leading spaces is replaced by the icon span; the second separates the icon
 * from the text.
 */
package com.brivitor.nongfu.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView

/**
 * 文字前插入图标（res 为 0 时只显示文字）
 */
val addDrawable: TextView.(String, Int) -> Unit = { str, res ->
    text = if (res == 0) str else SpannableString("  $str").apply {
        setSpan(ImageSpan(context, res), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
