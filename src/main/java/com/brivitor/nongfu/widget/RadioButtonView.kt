/*
 * A radio button that can paint a small red dot over itself, switched by isShow, which also
 * redraws it. onMeasure caps the measured height at mMaxHeight, which defaults to 50 px and can be
 * set in dp. onSizeChanged then takes half of that capped height as the icon height, which sets
 * the dot's radius. For example, with mHeight 50, mIconHeight is 25, mIconR is 12 by integer
 * division, and the radius is 4f.
 */
package com.brivitor.nongfu.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import com.galvimex.core.common.SizeUtil

class RadioButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatRadioButton(context, attrs, defStyleAttr) {

    private var isShow = false

    private var mIconHeight = 0

    private var mMaxHeight = 50

    private var mHeight = mMaxHeight

    private var mPaint: Paint? = Paint()

    init {
        mPaint?.isAntiAlias = true
        mPaint?.isDither = true
    }

    fun isShow(isShowNew: Boolean) {
        isShow = isShowNew
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (isShow) {
            val mIconR = mIconHeight / 2
            mPaint?.color = Color.RED
            // The dot is centred on the canvas origin, which is the view's top-left corner.
            canvas?.drawCircle(0f, 0f, mIconR / 3f, mPaint!!)
            canvas?.save()
        }
    }

    /**
     * The new cap takes effect only on the next measure pass, because this setter requests no
     * layout.
     */
    fun setMaxHeight(maxHeight: Float) {
        mMaxHeight = SizeUtil.Dp2Px(context, maxHeight).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        mHeight = Math.min(heightSize, mMaxHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mIconHeight = 3 * mHeight / 6
    }
}
