/*
 * Reserves height pixels below every item and paints the divider drawable into that gap, spanning
 * the list width inside its padding. With a null drawable the space is still reserved, but nothing
 * is drawn.
 */
package com.galvimex.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 每项下方高 height 像素的分割线
 */
class DividerItemDecoration(context: Context, private val divider: Drawable?, private val height: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, height)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // For example, a child bottom of 200 with height 2 fills rows 200 to 202.
            divider.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + height)
            divider.draw(c)
        }
    }
}
