// Stand-in for Android-PickerView (not served here): written from the app's calls.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

/** Options of a [TimePickerView]; colours, sizes and labels of the wheel picker are not used by the plain dialog. */
class TimePickerBuilder(private val context: Context, private val listener: OnTimeSelectListener) {
    private var type = booleanArrayOf(true, true, true, true, true, true)
    private var cancelText = "Cancel"
    private var submitText = "OK"
    private var title = ""
    private var cancelable = true
    private var start: Calendar? = null
    private var end: Calendar? = null

    fun setType(type: BooleanArray) = apply { this.type = type }
    fun setCancelText(text: String) = apply { cancelText = text }
    fun setSubmitText(text: String) = apply { submitText = text }
    fun setTitleText(text: String) = apply { title = text }
    fun setOutSideCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
    fun setRangDate(start: Calendar?, end: Calendar?) = apply { this.start = start; this.end = end }
    /**
     * From here through isDialog the argument is ignored, whereas Android-PickerView's builder
     * applies these sizes, colours, labels, looping wheels and dialog mode to its wheel picker.
     */
    fun setSubCalSize(size: Int) = this
    fun setTitleSize(size: Int) = this
    fun isCyclic(cyclic: Boolean) = this
    fun setTitleColor(color: Int) = this
    fun setSubmitColor(color: Int) = this
    fun setCancelColor(color: Int) = this
    fun setTitleBgColor(color: Int) = this
    fun setBgColor(color: Int) = this
    fun setLabel(year: String, month: String, day: String, hours: String, mins: String, seconds: String) = this
    fun isCenterLabel(center: Boolean) = this
    fun isDialog(dialog: Boolean) = this

    fun build() = TimePickerView(context, listener, type, cancelText, submitText, title, cancelable, start, end)
}
