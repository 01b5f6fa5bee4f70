/*
 * Checks the home tab of the main screen without a login. waitUntil holds until the module,
 * ticker, video and article texts have loaded. Taps by visible text then lead to the web view, the
 * consult screen and the More screen, whose channels are checked and followed in turn.
 */
package com.brivitor.nongfu.view.main.fragment

import com.brivitor.nongfu.AcctFlow
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.AppHarness.nextOf
import com.brivitor.nongfu.AppHarness.texts
import com.brivitor.nongfu.AppHarness.waitUntil
import com.brivitor.nongfu.view.main.more.MoreActivity
import com.brivitor.nongfu.view.seek.FarmingSeekActivity
import com.brivitor.nongfu.view.webview.AgenWebActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomePageFragmentTest {
    @Before
    fun setUp() = AcctFlow.setUp()

    /** The home tab shows modules, the knowledge ticker, classroom videos, articles and the weather; module, article and More lead on. */
    @Test
    fun homeTab() {
        val main = AcctFlow.main()
        assertTrue(waitUntil {
            texts(main).containsAll(listOf("农事咨询", "更多", "小麦赤霉病怎么防治？", "水稻高产栽培技术", "夏粮收购价格发布"))
        })
        // Read only after the wait above, with no wait of its own.
        assertTrue(texts(main).any { it.contains("湿度56% 空气优 晴") })
        AppHarness.tap(main, "夏粮收购价格发布")
        // The article tap passes its id 401 inside the url extra of the web screen.
        assertTrue(nextOf(AgenWebActivity::class.java).intent.getStringExtra("url")!!.contains("techInfo/detail?id=401"))
        AppHarness.tap(main, "农事咨询")
        nextOf(FarmingSeekActivity::class.java)
        AppHarness.tap(main, "更多")
        val more = nextOf(MoreActivity::class.java)
        assertTrue(texts(more).containsAll(listOf("农技频道", "农机频道", "供需服务", "农业资讯")))
        // More must leave out 农业金融 while it shows the other four channels.
        assertTrue(!texts(more).contains("农业金融"))
        AppHarness.tap(more, "农业资讯")
        assertTrue(nextOf(AgenWebActivity::class.java).intent.getStringExtra("url")!!.contains("/pages/techService/techInfo/techInfo"))
    }
}
