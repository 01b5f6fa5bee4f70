// Stand-in for CustomPopwindow (not served here): written from the app's calls.
package com.example.zhouwei.library

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow

/** A PopupWindow around a given view, dismissed by a touch outside. */
class CustomPopWindow private constructor(builder: PopupWindowBuilder) : PopupWindow.OnDismissListener {
    var popupWindow: PopupWindow? = PopupWindow(builder.view, builder.width, builder.height, true).apply {
        setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = true
    }
    private val onDismiss = builder.onDismiss

    init {
        popupWindow?.setOnDismissListener(this)
    }

    fun showAsDropDown(anchor: View, xOff: Int, yOff: Int) = apply { popupWindow?.showAsDropDown(anchor, xOff, yOff) }

    fun dissmiss() {
        popupWindow?.dismiss()
    }

    /** Closes the window; its dismiss listener then runs. */
    override fun onDismiss() {
        if (popupWindow?.isShowing == true) dissmiss() else onDismiss?.onDismiss()
    }

    class PopupWindowBuilder(private val context: Context) {
        internal var view: View? = null
        internal var width = 0
        internal var height = 0
        internal var onDismiss: PopupWindow.OnDismissListener? = null

        fun setView(view: View) = apply { this.view = view }

        fun size(width: Int, height: Int) = apply { this.width = width; this.height = height }

        fun setOnDissmissListener(listener: PopupWindow.OnDismissListener) = apply { onDismiss = listener }

        fun create() = CustomPopWindow(this)
    }
}
