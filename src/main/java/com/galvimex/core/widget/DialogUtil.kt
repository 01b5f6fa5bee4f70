/*
 * Shows one custom dialog at a time and passes clicks on chosen views to a listener. The single
 * dialog field is shared: showDialog dismisses the previous dialog first, and both dissDialog and
 * any dismissal clear the field.
 */
package com.galvimex.core.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window

object DialogUtil {

    private var dialog: Dialog? = null

    /**
     * 显示布局 layoutId 的对话框，点击 clickIds 中的视图时回调 listener
     */
    fun showDialog(context: Context, layoutId: Int, clickIds: List<Int>, listener: OnClickListener) {
        dissDialog()
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        // Ids not found in the layout are skipped.
        clickIds.forEach { id -> view.findViewById<View>(id)?.setOnClickListener { listener.setOnClickListener(it) } }
        dialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(view)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Clears the field only while it still points at this dialog, so a late dismissal of
            // an older dialog cannot drop a newer one.
            setOnDismissListener { d -> if (dialog === d) dialog = null }
            show()
        }
    }

    fun dissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    interface OnClickListener {
        fun setOnClickListener(view: View)
    }
}
