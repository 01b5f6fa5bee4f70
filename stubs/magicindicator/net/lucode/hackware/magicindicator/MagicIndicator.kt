// Stand-in for MagicIndicator (no registry serves the library): a small implementation of the parts used here.
package net.lucode.hackware.magicindicator

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Shows its navigator and passes the pager's events on to it.
 */
class MagicIndicator(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var navigator: CommonNavigator? = null
        set(value) {
            field = value
            removeAllViews()
            value?.let {
                addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                it.onAttachToMagicIndicator()
            }
        }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        navigator?.onPageScrolled(position, positionOffset)
    }

    fun onPageSelected(position: Int) {
        navigator?.onPageSelected(position)
    }

    fun onPageScrollStateChanged(state: Int) {
        navigator?.onPageScrollStateChanged(state)
    }
}
