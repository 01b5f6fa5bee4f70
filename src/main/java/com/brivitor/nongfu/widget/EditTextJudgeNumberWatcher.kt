/*
 * Rewrites the EditText's text inside afterTextChanged. Each rewrite fires the watcher again, and
 * that pass finds nothing left to change.
 */
package com.brivitor.nongfu.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * 数字输入框：以"."开头时补"0"，小数最多两位
 */
class EditTextJudgeNumberWatcher(private val editText: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (s.startsWith(".")) s.insert(0, "0")
        val dot = s.indexOf('.')
        // s.length - dot counts the dot and everything after it. For "1.2345", dot is 1 and the
        // length is 6, so the text is cut to "1.23".
        if (dot >= 0 && s.length - dot > 3) s.delete(dot + 3, s.length)
        if (editText.selectionEnd > s.length) editText.setSelection(s.length)
    }
}
