/*
 * Supplies a MagicIndicator common navigator with one text title per entry and a line indicator,
 * colored by the chainable setters. The setters only change fields read when these views are
 * built, so they affect views created after the call. A title click goes through onTitleClick,
 * which by default moves the pager to that page.
 */
package com.galvimex.core.widget

import android.content.Context
import android.graphics.Color
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 标题指示器，点击标题切换 viewPager 的页面
 */
open class MagincIndicatorAdapter(private val titles: List<String>, private val viewPager: ViewPager?) :
    CommonNavigatorAdapter() {

    private var bottomLineColor = Color.BLACK
    private var normalColor = Color.GRAY
    private var selectColor = Color.BLACK

    fun setBottomLineColor(color: Int) = apply { bottomLineColor = color }

    fun setNormalColor(color: Int) = apply { normalColor = color }

    fun setSelectColor(color: Int) = apply { selectColor = color }

    override fun getCount(): Int = titles.size

    override fun getTitleView(context: Context, index: Int) = SimplePagerTitleView(context).apply {
        text = titles[index]
        // The label is needed because, inside apply, normalColor alone would name the title view's
        // own property.
        normalColor = this@MagincIndicatorAdapter.normalColor
        selectedColor = selectColor
        setOnClickListener { onTitleClick(index) }
    }

    override fun getIndicator(context: Context) = LinePagerIndicator(context).apply { color = bottomLineColor }

    protected open fun onTitleClick(index: Int) {
        // Does nothing when no pager was given.
        viewPager?.currentItem = index
    }
}
