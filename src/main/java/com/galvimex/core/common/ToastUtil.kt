/*
 * Shows short toasts with the application context from any thread. The toast code runs directly
 * when already on the main thread and is posted there otherwise; showToast centers a custom view.
 */
package com.galvimex.core.common

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.galvimex.core.App

object ToastUtil {

    fun show(msg: String) = onMain { Toast.makeText(App.intance, msg, Toast.LENGTH_SHORT).show() }

    /**
     * 居中显示自定义视图
     */
    fun showToast(view: View) = onMain {
        Toast(App.intance).apply {
            this.view = view
            duration = Toast.LENGTH_SHORT
            setGravity(Gravity.CENTER, 0, 0)
        }.show()
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }
}
