/*
 * Opens three list screens from the Mine area without signing in: the follow screen with its four
 * tabs, the release screen for two type extras, and the purchase screen. Each screen is started
 * directly through AppHarness.launch rather than reached by clicks.
 */
package com.brivitor.nongfu.view.mine

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.AppHarness.app
import com.brivitor.nongfu.AppHarness.texts
import com.brivitor.nongfu.R
import com.brivitor.nongfu.view.mine.follow.MyFollowActivity
import com.brivitor.nongfu.view.mine.follow.fragment.FollowVideaFragment
import com.brivitor.nongfu.view.mine.purchase.PurchaseActivity
import com.brivitor.nongfu.view.mine.release.ReleaseActivity
import com.brivitor.nongfu.view.mine.release.fragment.ExpertReleaseFragment
import com.brivitor.nongfu.view.mine.release.fragment.ServiceReleaseFragment
import com.galvimex.core.App
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MineListsTest {
    @Before
    fun setUp() = AppHarness.setUp()

    @Test
    fun followsReleasesAndPurchasesOpen() {
        val follow = AppHarness.launch(MyFollowActivity::class.java)
        assertTrue(texts(follow).containsAll(listOf("我的关注", "专家", "商品", "文章", "视频")))
        // currentItem 3 selects the fourth page, 视频. idle lets the pager create and resume that
        // page's fragment before the check.
        follow.findViewById<ViewPager>(R.id.mFollowViewPager).currentItem = 3
        AppHarness.idle()
        assertTrue(follow.supportFragmentManager.fragments.any { it is FollowVideaFragment && it.isResumed })
        // The release screen puts its fragment under tag NJZJ for either type. Type 0 gives the
        // expert fragment and type 1 gives the service fragment.
        fun release(type: Int) = AppHarness.launch(ReleaseActivity::class.java, Intent(app, ReleaseActivity::class.java).putExtra("type", type))
            .supportFragmentManager.findFragmentByTag("NJZJ")
        assertTrue(release(0) is ExpertReleaseFragment)
        assertTrue(release(1) is ServiceReleaseFragment)
        // Only checks that the back click runs without throwing.
        AppHarness.launch(PurchaseActivity::class.java).findViewById<android.view.View>(R.id.ivPurchaseBack).performClick()
    }
}
