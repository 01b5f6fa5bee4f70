// Stand-in for Android-PickerView (not served here): written from the app's calls.
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.content.Context
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TimePicker
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar

/** A plain dialog with a date picker (and an hour/minute picker when the type asks for hours). */
class TimePickerView internal constructor(
    private val context: Context,
    private val listener: OnTimeSelectListener,
    private val type: BooleanArray,
    private val cancelText: String,
    private val submitText: String,
    private val title: String,
    private val cancelable: Boolean,
    private val start: Calendar?,
    private val end: Calendar?
) {
    fun show() {
        val date = DatePicker(context)
        start?.let { date.minDate = it.timeInMillis; date.updateDate(it.get(Calendar.YEAR), it.get(Calendar.MONTH), it.get(Calendar.DAY_OF_MONTH)) }
        end?.let { date.maxDate = it.timeInMillis }
        val time = if (type.getOrElse(3) { false }) TimePicker(context).apply { setIs24HourView(true) } else null
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(date)
            time?.let { addView(it) }
        }
        AlertDialog.Builder(context)
            .setTitle(title)
            .setView(content)
            .setCancelable(cancelable)
            .setNegativeButton(cancelText, null)
            .setPositiveButton(submitText) { _, _ ->
                val picked = Calendar.getInstance().apply {
                    // The picked time always has zero seconds and milliseconds, and the year,
                    // month and day flags are not read, whereas the library's type array also
                    // switches those wheels and a seconds wheel on.
                    clear()
                    set(date.year, date.month, date.dayOfMonth, time?.hour ?: 0, if (type.getOrElse(4) { false }) time?.minute ?: 0 else 0)
                }
                listener.onTimeSelect(picked.time, content)
            }
            .show()
    }
}
