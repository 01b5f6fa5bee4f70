// Stand-in for MagicIndicator (no registry serves the library): a small implementation of the parts used here.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup

/**
 * A line under the selected title, moving with the pager's scroll offset.
 */
class LinePagerIndicator(context: Context) : View(context) {

    var color = Color.BLACK
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var titles: ViewGroup? = null
    private var position = 0
    private var offset = 0f

    fun onPageScrolled(titles: ViewGroup, position: Int, offset: Float) {
        this.titles = titles
        this.position = position
        this.offset = offset
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val from = titles?.getChildAt(position) ?: return
        val to = titles?.getChildAt(position + 1) ?: from
        val lineHeight = 2 * resources.displayMetrics.density
        paint.color = color
        canvas.drawRect(
            from.left + (to.left - from.left) * offset, height - lineHeight,
            from.right + (to.right - from.right) * offset, height.toFloat(), paint
        )
    }
}
