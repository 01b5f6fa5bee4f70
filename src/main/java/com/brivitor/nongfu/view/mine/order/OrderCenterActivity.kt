/*
 * Hosts five order-status tabs in a ViewPager with a MagicIndicator tab strip above it. Fragments
 * are added to fragmentList in the same order as titleList, so page index i shows title i; both
 * lists must stay aligned when tabs are added or reordered. The starting tab comes from the
 * "current" extra set by start. bindViewPager wires the adapter, indicator and pager together and
 * then selects that tab. The activity registers itself as a page-change listener, but its
 * callbacks do nothing.
 */
package com.brivitor.nongfu.view.mine.order

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.brivitor.nongfu.R
import com.brivitor.nongfu.view.mine.order.fragment.order.AllOrderFragment
import com.brivitor.nongfu.view.mine.order.fragment.order.StayComentFragment
import com.brivitor.nongfu.view.mine.order.fragment.order.StayHarvestFragment
import com.brivitor.nongfu.view.mine.order.fragment.order.StayPaymentFragment
import com.brivitor.nongfu.view.mine.order.fragment.order.StaySendGoodsFragment
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.FragmentAdapter
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.widget.MagincIndicatorAdapter
import kotlinx.android.synthetic.main.activity_order_center.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class OrderCenterActivity : BaseActivity(),ViewPager.OnPageChangeListener {
    private var fragmentAdapter: FragmentAdapter? = null
    /**
     * Each title labels the fragment at the same index in fragmentList, so this order must match
     * the add calls in handleView.
     */
    private val titleList = arrayListOf("全部", "待付款", "待发货", "待收货", "待评价")

    private val fragmentList: ArrayList<Fragment> = ArrayList()
    override fun handleView() {
        fragmentList.add(AllOrderFragment())
        fragmentList.add(StayPaymentFragment())
        fragmentList.add(StaySendGoodsFragment())
        fragmentList.add(StayHarvestFragment())
        fragmentList.add(StayComentFragment())
        // Defaults to 0, the first tab, when the extra is absent.
        bindViewPager(intent.getIntExtra("current",0))
    }

    override fun handleData() {

    }

    override fun watchListener() {
        ivBack.setOnClickListener { finishAnimation() }
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_order_center
    }

    /**
     * The adapter is attached before the indicator is bound and the current item is set, because
     * selecting a page needs an adapter.
     */
    private fun bindViewPager(current : Int) {
        fragmentAdapter = FragmentAdapter(supportFragmentManager, fragmentList)
        mViewPager.adapter = fragmentAdapter
        // 设置viewpager菜单指示器
        val magicIndicator = CommonNavigator(this)
         // Adjust mode spreads the five titles evenly across the width instead of making the strip
         // scroll.
         magicIndicator.isAdjustMode = true
        mViewPager.addOnPageChangeListener(this)

        val indicatorAdapter = MagincIndicatorAdapter(titleList, mViewPager)
        indicatorAdapter.setBottomLineColor(
            ContextCompat.getColor(this, R.color.colorGreen)
        )
            .setNormalColor(ContextCompat.getColor(this, R.color.color555))
            .setSelectColor(ContextCompat.getColor(this, R.color.colorGreen))

        magicIndicator.adapter = indicatorAdapter
        mMagicIndicator.navigator = magicIndicator
        // The bind call forwards the pager's scroll and selection events to the indicator, so the
        // underline follows swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager)
        // For example, start(ctx, 2) opens the third tab. ViewPager clamps values outside 0..4 to
        // the nearest valid page.
        mViewPager.currentItem = current
    }

    override fun onDestroy() {
        super.onDestroy()
        // A safe call is used because fragmentAdapter stays null if bindViewPager never ran.
        fragmentAdapter?.onDestory()
    }


    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onPageSelected(position: Int) {

    }

    companion object {
        /**
         * current is the zero-based tab index, read back in handleView.
         */
        fun start(activity: Context , current : Int) {
            val intent = Intent(activity, OrderCenterActivity::class.java)
            intent.putExtra("current",current)
            activity.startAnimation(intent)
        }
    }

}
