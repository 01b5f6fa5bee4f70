/*
 * Draws maxMark stars in a row, each grey underneath with a gold copy clipped to its filled
 * fraction, so 2.5 shows two full stars and half of the third. The star outline is built once in
 * init and moved into place by translating the canvas. Touches become marks through setStarMark,
 * which clamps the value, redraws and notifies the listener.
 */
package com.brivitor.nongfu.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin

/**
 * 星级评分：可点击时按触摸位置打分，integerMark为true时只取整星
 */
class StarRatingBar(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * The star's edge is 20dp converted to pixels, and the gap between stars is a fifth of that.
     */
    private val size = 20 * resources.displayMetrics.density
    private val gap = size / 5
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val star = Path()
    private var maxMark = 5
    private var mark = 0f
    private var listener: ((Float) -> Unit)? = null
    var integerMark = false

    val starMark: Float get() = mark

    init {
        for (i in 0 until 10) {
            // Ten points alternate between outer radius size/2 and inner radius size/5, 36 degrees
            // apart. They start at -90 degrees, so the first point is straight up.
            val r = if (i % 2 == 0) size / 2 else size / 5
            val a = Math.PI * (i * 36 - 90) / 180
            val x = (size / 2 + r * cos(a)).toFloat()
            val y = (size / 2 + r * sin(a)).toFloat()
            if (i == 0) star.moveTo(x, y) else star.lineTo(x, y)
        }
        star.close()
        isClickable = true
    }

    fun setStarMark(mark: Float) {
        // With integerMark set, any fraction rounds up, so 2.1 becomes 3. The result is then
        // clamped to the range 0 to maxMark.
        this.mark = if (integerMark) ceil(mark) else mark
        this.mark = this.mark.coerceIn(0f, maxMark.toFloat())
        invalidate()
        listener?.invoke(this.mark)
    }

    fun setMaxStarMark(max: Int) {
        maxMark = max
        requestLayout()
    }

    fun setIsClickable(clickable: Boolean) {
        isClickable = clickable
    }

    fun setOnStarChangeListener(listener: (Float) -> Unit) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension((maxMark * (size + gap)).toInt(), size.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until maxMark) {
            canvas.save()
            canvas.translate(i * (size + gap), 0f)
            paint.color = Color.LTGRAY
            canvas.drawPath(star, paint)
            // Fraction of star i to fill: for mark 2.5, stars 0 and 1 get 1, star 2 gets 0.5 and
            // every later star gets 0.
            val part = (mark - i).coerceIn(0f, 1f)
            if (part > 0) {
                canvas.clipRect(0f, 0f, size * part, size)
                paint.color = Color.parseColor("#FFB400")
                canvas.drawPath(star, paint)
            }
            canvas.restore()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isClickable) return false
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            // Each star plus its gap is one unit of x. With size 60px and gap 12px, a touch at
            // x=180 gives 180/72 = 2.5.
            setStarMark(event.x / (size + gap))
        }
        return true
    }
}
