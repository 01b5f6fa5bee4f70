/*
 * Adds a tip dialog to MaterialDialog. tip inflates a custom layout with rounded corners, fills in
 * its title and message, and wires two buttons. Each button dismisses the dialog and then reports
 * false for cancel or true for confirm to the optional callback. The view accessors look their
 * views up in that custom view and throw IllegalStateException when one is not found, so they work
 * only after tip, or customView with that layout, has run.
 */
package com.brivitor.nongfu.widget

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.brivitor.nongfu.R

val MaterialDialog.tipConfirmText: TextView
    get() = (getCustomView().findViewById(2131297627) as? TextView)
        ?: throw IllegalStateException("You have not setup this dialog as an input dialog.")

val MaterialDialog.tipCancellText: TextView
    get() = (getCustomView().findViewById(2131297606) as? TextView)
        ?: throw IllegalStateException("You have not setup this dialog as an input dialog.")

val MaterialDialog.tipText: TextView
    get() = (getCustomView().findViewById(R.id.md_title_tip) as? TextView)
        ?: throw IllegalStateException("You have not setup this dialog as an input dialog.")

val MaterialDialog.tipInfoText: TextView
    get() = (getCustomView().findViewById(R.id.md_info_tip) as? TextView)
        ?: throw IllegalStateException("You have not setup this dialog as an input dialog.")

fun MaterialDialog.tip(
    title: CharSequence? = "提示信息",
    info: CharSequence,
    callback: ((MaterialDialog, Boolean) -> Unit)? = null
): MaterialDialog {
    customView(viewRes = R.layout.md_dialog_stub_tip, noVerticalPadding = true)
        .cornerRadius(literalDp = 20f)
    pretitletip(title = title)
    preInfotip(info)

    tipCancellText.setOnClickListener {
        // Dismissal happens before the callback, so the callback receives a dialog that is already
        // dismissed.
        dismiss()
        callback?.invoke(this, false)
    }
    tipConfirmText.setOnClickListener {
        dismiss()
        callback?.invoke(this, true)
    }
    return this
}

fun MaterialDialog.pretitletip(title: CharSequence?) {
    // A null title falls back to the same prompt text as tip's default argument.
    tipText.text = title ?: "提示信息"
}

fun MaterialDialog.preInfotip(title: CharSequence?) {
    // A null message is shown as empty text.
    tipInfoText.text = title ?: ""
}
