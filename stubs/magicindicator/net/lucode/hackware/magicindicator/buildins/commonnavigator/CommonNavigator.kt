// Stand-in for MagicIndicator (no registry serves the library): a small implementation of the parts used here.
package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * A row of the adapter's title views (equal widths in adjust mode) with the indicator over it.
 */
class CommonNavigator(context: Context) : FrameLayout(context) {

    var isAdjustMode = false
    var adapter: CommonNavigatorAdapter? = null
    private val titles = LinearLayout(context)
    private var indicator: LinePagerIndicator? = null
    private var selected = 0
    private var scrolling = false

    fun onAttachToMagicIndicator() {
        removeAllViews()
        titles.removeAllViews()
        val adapter = adapter ?: return
        for (i in 0 until adapter.getCount()) {
            // In non-adjust mode each title keeps its own width in a row that does not scroll,
            // unlike MagicIndicator, whose CommonNavigator puts such titles in a horizontal scroll
            // view.
            val params = if (isAdjustMode) LinearLayout.LayoutParams(0, MATCH_PARENT, 1f) else LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
            titles.addView(adapter.getTitleView(context, i), params)
        }
        addView(titles, LayoutParams(MATCH_PARENT, MATCH_PARENT))
        indicator = adapter.getIndicator(context).also { addView(it, LayoutParams(MATCH_PARENT, MATCH_PARENT)) }
        onPageSelected(selected)
    }

    fun onPageSelected(position: Int) {
        selected = position
        for (i in 0 until titles.childCount) {
            val title = titles.getChildAt(i) as SimplePagerTitleView
            if (i == position) title.onSelected() else title.onDeselected()
        }
        if (!scrolling) onPageScrolled(position, 0f)
    }

    fun onPageScrolled(position: Int, positionOffset: Float) {
        indicator?.onPageScrolled(titles, position, positionOffset)
    }

    fun onPageScrollStateChanged(state: Int) {
        scrolling = state != ViewPager.SCROLL_STATE_IDLE
    }
}
