/*
 * Robolectric tests for the shop's browsing screens: the shop front, all goods, brand street and
 * the seckill and group-buy lists. Each test may add fields to seeded backend records first, so
 * the screens can be checked with that data. It then checks which goods are listed after a tab,
 * class, sort or label is picked. Goods rows are found with the row helper by view id and text,
 * and the expected goodsId and type are read from the intent each row starts.
 */
package com.brivitor.nongfu.view.shopping

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.R
import com.brivitor.nongfu.ShopTests
import com.brivitor.nongfu.ShopTests.row
import com.brivitor.nongfu.ShopTests.shows
import com.galvimex.core.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ShopIndexTest {

    @Before
    fun setUp() = AppHarness.setUp()

    /** The shop front lists the goods of the chosen tab (a model name without "/" too), opens a goods item and a notice. */
    @Test
    fun shopFrontListsGoodsByTabAndOpensThem() {
        // Sets a model name without "/", so the title is expected to be built without splitting on
        // it.
        AppHarness.backend.store().get("shoppingProduct", "7001").addProperty("modelName", "袋")
        // Hosts the fragment in a test activity and takes its root view for the checks.
        val view = ShopTests.host(IndexShopFragment()).requireView()
        assertTrue(shows({ view }, "[丰收]复合肥  袋*40"))
        // The pesticide belongs to the other tab, so it must be absent until that tab is chosen.
        assertFalse(AppHarness.texts(view).any { it.contains("杀虫剂") })

        // Switches the shop front to the tab that lists the pesticide.
        view.findViewById<View>(R.id.llDisCount).performClick()
        assertTrue(shows({ view }, "[绿盾]杀虫剂"))
        row(view, "llGoodsOnclick", "杀虫剂").performClick()
        val detail = ShopTests.started()
        assertEquals(GoodsDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("7002", detail.getStringExtra("goodsId"))

        // The scrolling notice opens NoticeActivity, and the notice's title is passed as
        // titleName.
        view.findViewById<View>(R.id.tvMarquee).performClick()
        val notice = ShopTests.started()
        assertEquals(NoticeActivity::class.java.name, notice.component!!.className)
        assertEquals("春耕备货通知", notice.getStringExtra("titleName"))
    }

    /** All goods lists the goods of the first class, then of the class the user picks, sorted by a tab and filtered by a label. */
    @Test
    fun allGoodsListsTheGoodsOfEachClass() {
        val activity = AppHarness.launch(AllShoppingActivity::class.java)
        val screen = activity.window.decorView
        assertTrue(shows({ screen }, "[丰收]复合肥"))
        // Rows with missing fields must not show the literal text "null".
        assertFalse(AppHarness.texts(screen).contains("null"))
        // Picking another class is expected to replace the list, so the first class's fertiliser
        // must drop out.
        row(screen, "ctvTxt", "农药种子").performClick()
        assertTrue(shows({ screen }, "[金穗]玉米种子"))
        assertFalse(AppHarness.texts(screen).any { it.contains("复合肥") })
        row(screen, "llGoodsOnclick", "玉米种子").performClick()
        assertEquals("7003", ShopTests.started().getStringExtra("goodsId"))

        // The second page of the activity's fragment list, which holds the goods of the class now
        // picked.
        val page = activity.fragmentList[1].requireView()
        fun goods() = AppHarness.texts(page).filter { it.startsWith("[") }
        // Only goods titles start with "[", so this keeps them in on-screen order.
        assertEquals(listOf("[绿盾]杀虫剂", "[金穗]玉米种子"), goods())
        // The second sort tab is expected to reverse the two goods, and the new order arrives
        // after a reload.
        page.findViewById<View>(R.id.rlParams2).performClick()
        assertTrue(AppHarness.waitUntil { goods() == listOf("[金穗]玉米种子", "[绿盾]杀虫剂") })
        // Filtering by the pesticide label leaves only the pesticide.
        row(page, "llOnclick", "农药").performClick()
        assertTrue(AppHarness.waitUntil { goods() == listOf("[绿盾]杀虫剂") })
    }

    /** Brand street shows the recommended brands and each brand's goods; a brand opens its own goods. */
    @Test
    fun brandStreetOpensTheGoodsOfABrand() {
        val street = AppHarness.launch(FamousStreetActivity::class.java).window.decorView
        assertTrue(shows({ street }, "[绿盾]杀虫剂"))
        // Opens the brand by its row in the recommended brands.
        row(street, "llFSRRecomendOnclick", "金穗").performClick()
        val brand = AppHarness.nextOf(BrandGoodsActivity::class.java)
        assertEquals("金穗", brand.findViewById<TextView>(R.id.tvTitle).text)
        assertTrue(shows({ brand.window.decorView }, "[金穗]玉米种子"))
        // The brand page lists only that brand's goods, so another brand's fertiliser must be
        // absent.
        assertFalse(AppHarness.texts(brand).any { it.contains("复合肥") })
    }

    /** The seckill and group-buy lists show their goods (model names without "/" too) and open the goods detail. */
    @Test
    fun seckillAndGroupBuyListsOpenTheGoods() {
        // Model names without "/" on both lists, to check the titles are still built from them.
        AppHarness.backend.store().get("seckillShopping", "9101").addProperty("modelName", "包")
        AppHarness.backend.store().get("groupShopping", "9201").addProperty("modelName", "袋")
        // Type 0 opens the seckill list and 1 the group-buy list, as the two checks below expect.
        fun list(type: Int) = AppHarness.launch(
            SeckillGoodsActivity::class.java, Intent(AppHarness.app, SeckillGoodsActivity::class.java).putExtra("type", type)
        ).window.decorView
        val seckill = list(0)
        assertTrue(shows({ seckill }, "[金穗]玉米种子  包*2"))
        assertTrue(AppHarness.texts(seckill).contains("秒杀活动"))
        assertFalse(AppHarness.texts(seckill).contains("null"))
        row(seckill, "llSeckillItemOnclick", "玉米种子").performClick()
        val detail = ShopTests.started()
        assertEquals("7003", detail.getStringExtra("goodsId"))
        // Goods opened from the seckill list are expected to reach the detail with type 1.
        assertEquals(1, detail.getIntExtra("type", -1))

        val group = list(1)
        assertTrue(shows({ group }, "[丰收]复合肥  袋*40"))
        assertTrue(AppHarness.texts(group).contains("团购活动"))
    }
}
