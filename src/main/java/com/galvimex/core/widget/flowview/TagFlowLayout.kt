/*
 * Builds one child per adapter item when the adapter is set, and keeps the selected positions in
 * insertion order. Each click toggles its position: the view's selected state changes, the adapter
 * is notified, and then the listener receives the live selection set.
 */
package com.galvimex.core.widget.flowview

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 可选择的标签：点击切换选中（视图 isSelected），最多选 maxSelectCount 个（-1 不限，1 为单选）
 */
class TagFlowLayout(context: Context, attrs: AttributeSet? = null) : FlowLayout(context, attrs) {

    private val selected = LinkedHashSet<Int>()
    private var maxSelectCount = -1
    private var onSelectListener: ((Set<Int>) -> Unit)? = null

    var adapter: TagAdapter<*>? = null
        set(value) {
            field = value
            // Dropping the old selection and views keeps positions matched to the current
            // children.
            selected.clear()
            removeAllViews()
            for (i in 0 until (value?.count ?: 0)) {
                val view = value!!.createView(this, i)
                view.setOnClickListener { toggle(i, it) }
                addView(view)
            }
        }

    fun setMaxSelectCount(count: Int) {
        maxSelectCount = count
    }

    fun setOnSelectListener(listener: (Set<Int>) -> Unit) {
        onSelectListener = listener
    }

    private fun toggle(position: Int, view: View) {
        val adapter = adapter ?: return
        if (position in selected) {
            unselect(adapter, position)
        } else {
            // Single choice: the earlier pick is removed first, so a click moves the selection.
            if (maxSelectCount == 1 && selected.isNotEmpty()) unselect(adapter, selected.first())
            // At the limit, further picks are ignored and the listener is not called. For example,
            // with limit 2 and positions 0 and 3 selected, clicking 5 does nothing.
            if (maxSelectCount > 0 && selected.size >= maxSelectCount) return
            selected.add(position)
            view.isSelected = true
            adapter.onSelected(position, view)
        }
        onSelectListener?.invoke(selected)
    }

    private fun unselect(adapter: TagAdapter<*>, position: Int) {
        selected.remove(position)
        getChildAt(position).isSelected = false
        adapter.unSelected(position, getChildAt(position))
    }
}
