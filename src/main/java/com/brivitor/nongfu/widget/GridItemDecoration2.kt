/*
 * Draws gray grid lines around RecyclerView children and reserves extra space under the last row.
 * getItemOffsets gives last-row items a bottom offset equal to the theme list divider's height.
 * drawLine paints each child's lines on every draw pass, and stretches the last row's bottom lines
 * to the device width when isAllScreen is set. Both methods share mColumn and mTotalCount. onDraw
 * refreshes mTotalCount from the adapter, while getItemOffsets uses whatever value is stored at
 * the time.
 */
package com.brivitor.nongfu.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.util.SizeUtil

class GridItemDecoration2(private val mContext: Context, private var mColumn: Int, private var mTotalCount: Int) :
    RecyclerView.ItemDecoration() {

    private val attrs = intArrayOf(android.R.attr.listDivider)
    private var divider: Drawable?
    private var isAllScreen = false

    fun isAllScreen(isAllScreen: Boolean) {
        this.isAllScreen = isAllScreen
    }

    /**
     * Resolves the theme's listDivider drawable. Its intrinsic height sets the last-row bottom
     * offset, and half of it extends the last row's vertical lines.
     */
    init {
        val typedArray = mContext.obtainStyledAttributes(attrs)
        divider = typedArray.getDrawable(0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        drawLine(parent, c)
    }

    private fun drawLine(parent: RecyclerView, c: Canvas) {
        val paint = Paint()
        paint.color = Color.parseColor("#D1D1D1")
        paint.strokeWidth = SizeUtil.Dp2Px(mContext, 0.5f)
        val childCount = parent.childCount
        // The total is reset to the adapter's item count on every draw, and the last-row test
        // counts by each child's layout position, so a scrolled grid finds the real last row.
        mTotalCount = parent.adapter?.itemCount ?: mTotalCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val left = child.x
            val top = child.y
            val width = child.width
            val height = child.height
            // The grouping uses the child index among attached views, not the adapter position, so
            // the first child of every mColumn-sized group gets a top line running to the device
            // width.
            if (i % mColumn == 0) {
                c.drawLine(parent.getChildAt(i).x, parent.getChildAt(i).y, SizeUtil.getDeviceWidth(mContext)?.toFloat()!!, parent.getChildAt(i).y, paint)
            }
            c.drawLine(left + width, top, left + width, top + height, paint)
            if (i % mColumn == 0) {
                c.drawLine(left, top, left, top + height, paint)
            }
            // For 7 items and 3 columns, remain is 1, and only position 6 (layoutId 1) counts as the
            // last row. For 6 items, remain is 0, so layoutId <= 3 picks positions 3, 4 and 5.
            val remain = mTotalCount % mColumn
            val layoutId = mTotalCount - parent.getChildLayoutPosition(child)
            if (isAllScreen) {
                if (layoutId <= remain || layoutId <= mColumn && remain == 0) {
                    c.drawLine(left, top + height, SizeUtil.getDeviceWidth(mContext)?.toFloat()!!, top + height, paint)
                    // The vertical line runs half the divider height past the child's bottom, into
                    // the space that getItemOffsets reserves.
                    c.drawLine(left + width, top, left + width, top + height + divider!!.intrinsicHeight / 2, paint)
                }
            } else {
                if (layoutId <= remain || layoutId <= mColumn && remain == 0) {
                    c.drawLine(left, top + height, left + width, top + height, paint)
                    c.drawLine(left + width, top, left + width, top + height + divider!!.intrinsicHeight / 2, paint)
                }
            }
        }
    }

    /**
     * Only last-row items get a bottom offset, and every other side stays 0. If mColumn is 0 or
     * the divider is null, the exception is caught and bottom stays 0.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildLayoutPosition(view)
        var bottom = 0
        try {
            val remain = mTotalCount % mColumn
            val layoutId = mTotalCount - itemPosition
            if (layoutId <= remain || layoutId <= mColumn && remain == 0) {
                bottom = divider!!.intrinsicHeight
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Kotlin's indexed-set operator maps to Rect.set(left, top, right, bottom).
        outRect[0, 0, 0] = bottom
    }
}
