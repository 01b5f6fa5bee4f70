/*
 * Hosts followed items in four swipeable tabs for experts, goods, articles and videos, under a
 * MagicIndicator tab strip. handleView fills titleList and fragmentList in matching order and then
 * calls bindViewPager. bindViewPager puts a FragmentAdapter into the ViewPager and a
 * CommonNavigator with a coloured MagincIndicatorAdapter into the indicator. It then binds the
 * two, so swipes and tab taps stay in step.
 */
package com.brivitor.nongfu.view.mine.follow

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.brivitor.nongfu.R
import com.brivitor.nongfu.view.mine.follow.fragment.FollowArticleFragment
import com.brivitor.nongfu.view.mine.follow.fragment.FollowExpertFragment
import com.brivitor.nongfu.view.mine.follow.fragment.FollowShoppingFragment
import com.brivitor.nongfu.view.mine.follow.fragment.FollowVideaFragment
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.FragmentAdapter
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.widget.MagincIndicatorAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MyFollowActivity : BaseActivity() ,ViewPager.OnPageChangeListener {

    /**
     * Pages shown by the ViewPager. Index i must match the label at titleList[i].
     */
    private val fragmentList = ArrayList<Fragment>()
    /**
     * Tab labels, read by MagincIndicatorAdapter in the same order as fragmentList.
     */
    private val titleList = ArrayList<String>()

    companion object{
        fun start(activity: Activity){
            var intent = Intent(activity,MyFollowActivity::class.java)
            activity.startAnimation(intent)
        }
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_my_follow
    }

    override fun handleView() {
        findViewById<TextView>(R.id.tvToolBarTitle).text = "我的关注"
        titleList.add("专家")
        titleList.add("商品")
        titleList.add("文章")
        titleList.add("视频")
        fragmentList.add(FollowExpertFragment())
        fragmentList.add(FollowShoppingFragment())
        fragmentList.add(FollowArticleFragment())
        fragmentList.add(FollowVideaFragment())
        // Both lists must be filled before this call, because the adapters are built from them.
        bindViewPager()
    }

    override fun watchListener() {
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            finishAnimation()
        }
    }

    private fun bindViewPager() {
        val mAdapter = FragmentAdapter(
            supportFragmentManager,
            fragmentList
        )
        findViewById<ViewPager>(R.id.mFollowViewPager).adapter = mAdapter
        val mCommonNavigator = CommonNavigator(this)
        // Adjust mode spreads the four tabs across the navigator width instead of letting them
        // scroll.
        mCommonNavigator.isAdjustMode = true
        findViewById<ViewPager>(R.id.mFollowViewPager).addOnPageChangeListener(this)
        // Opens on the experts tab, which is index 0.
        findViewById<ViewPager>(R.id.mFollowViewPager).currentItem = 0
        val adapter = MagincIndicatorAdapter(
            titleList,
            findViewById<ViewPager>(R.id.mFollowViewPager)
        )
        // colorGreen is used for both the underline and the selected title, and color555 for
        // unselected titles.
        adapter.setBottomLineColor(
            ContextCompat.getColor(
                this,
                R.color.colorGreen
            )
        )
        adapter.setNormalColor(
            ContextCompat.getColor(
                this,
                R.color.color555
            )
        )
            .setSelectColor(ContextCompat.getColor(this, R.color.colorGreen))
        // The navigator must get its adapter before it is set on the indicator, so the tabs exist
        // when the indicator lays them out.
        mCommonNavigator.adapter = adapter
        findViewById<MagicIndicator>(R.id.mMagicIndicator).navigator = mCommonNavigator
        // Forwards ViewPager scroll and selection events to the indicator, so the underline
        // follows swipes.
        ViewPagerHelper.bind(
            findViewById(R.id.mMagicIndicator),
            findViewById<ViewPager>(R.id.mFollowViewPager)
        )
    }

    override fun handleData() {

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
}
