/*
 * Replaces the pager switch with a callback: a title click passes its index to the listener, if
 * one is set.
 */
package com.galvimex.core.widget

/**
 * 不绑定 ViewPager 的标题指示器，点击标题回调 setSelectIndex 的监听
 */
class MagincIndicatorAdapter2(titles: List<String>) : MagincIndicatorAdapter(titles, null) {

    private var onSelect: ((Int) -> Unit)? = null

    fun setSelectIndex(listener: (Int) -> Unit) {
        onSelect = listener
    }

    override fun onTitleClick(index: Int) {
        onSelect?.invoke(index)
    }
}
