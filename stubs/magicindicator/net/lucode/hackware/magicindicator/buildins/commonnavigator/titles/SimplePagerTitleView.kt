// Stand-in for MagicIndicator (no registry serves the library): a small implementation of the parts used here.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

/**
 * A title in normalColor, or selectedColor while its page is selected.
 */
open class SimplePagerTitleView(context: Context) : TextView(context) {

    var normalColor = Color.GRAY
    var selectedColor = Color.BLACK

    init {
        gravity = Gravity.CENTER
        val padding = (10 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
    }

    fun onSelected() = setTextColor(selectedColor)

    fun onDeselected() = setTextColor(normalColor)
}
