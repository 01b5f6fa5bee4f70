/*
 * Gives every item the same right and bottom offset, whatever its position, so items in the last
 * column and last row get it as well.
 */
package com.brivitor.nongfu.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表项的间距：右侧留horizontal，下方留vertical
 */
class ItemOffsetDecoration(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, horizontal, vertical)
    }
}
