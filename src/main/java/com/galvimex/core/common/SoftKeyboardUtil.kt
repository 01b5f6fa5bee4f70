/*
 * Keyboard helpers: one infers keyboard visibility from window layout changes, the others hide the
 * input method for a window token.
 */
package com.galvimex.core.common

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object SoftKeyboardUtil {

    /**
     * 软键盘显示或隐藏时回调（键盘高度，是否显示）
     */
    fun observeSoftKeyboard(activity: Activity, listener: (Int, Boolean) -> Unit) {
        val decor = activity.window.decorView
        // Starts as null so the first layout always reports a state; after that, only changes are
        // reported.
        var shown: Boolean? = null
        decor.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            decor.getWindowVisibleDisplayFrame(rect)
            val height = decor.height - rect.bottom
            // Counts the keyboard as shown when the covered gap exceeds a quarter of the decor
            // height: a 600px gap under a 2000px decor exceeds 500.
            val visible = height > decor.height / 4
            if (visible != shown) {
                shown = visible
                listener(height, visible)
            }
        }
    }

    fun hideInput(activity: Activity) = hide(activity, (activity.currentFocus ?: activity.window.decorView).windowToken)

    fun closeKeybord(editText: EditText, context: Context) = hide(context, editText.windowToken)

    private fun hide(context: Context, token: IBinder?) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(token, 0)
    }
}
