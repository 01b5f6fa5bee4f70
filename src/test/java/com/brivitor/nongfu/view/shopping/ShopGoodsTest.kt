/*
 * Robolectric tests that drive the goods detail, set meal and checkout screens against the
 * AppHarness backend. They check both the text the screens show and the records the backend store
 * holds afterwards. Each test starts from AppHarness.setUp and signs a user in. Some tests also
 * edit seeded store records before launching a screen, so the screen loads the edited data. Later
 * screens are reached by taking the next started activity or intent, and results that depend on
 * requests are awaited with waitUntil or shows rather than read at once.
 */
package com.brivitor.nongfu.view.shopping

import android.content.Intent
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.R
import com.brivitor.nongfu.ShopTests
import com.brivitor.nongfu.ShopTests.click
import com.brivitor.nongfu.ShopTests.shows
import com.brivitor.nongfu.respository.bean.DeliveryAddressBean
import com.brivitor.nongfu.widget.previewpic.ImageLookActivity
import com.galvimex.core.App
import com.galvimex.core.widget.playview.JzvdStd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ShopGoodsTest {

    @Before
    fun setUp() = AppHarness.setUp()

    /**
     * True when any record of the entity belongs to userId and has field equal to value, both
     * compared as strings; a missing key yields null and so no match.
     */
    private fun stored(entity: String, userId: String, field: String, value: String) =
        AppHarness.backend.store().all(entity).any { it["userId"]?.asString == userId && it[field]?.asString == value }

    /** The goods detail loads its spec, takes another, plays its video from the server, keeps a favourite, puts the goods in the cart and buys it now. */
    @Test
    fun goodsDetailCollectsAddsToCartAndBuys() {
        AppHarness.signIn()
        // Adds a video path to the seeded product 7001 before launch, so the detail has a video
        // tab to play.
        AppHarness.backend.store().get("shoppingProduct", "7001").getAsJsonObject("productInformationMx")
            .addProperty("videoIds", "/goods/7001.mp4")
        val detail = AppHarness.launch(
            GoodsDetailActivity::class.java,
            Intent(AppHarness.app, GoodsDetailActivity::class.java).putExtra("goodsId", "7001").putExtra("type", 0)
        )
        // A lambda rather than a view, so each check reads the current decor view.
        val screen = { detail.window.decorView }
        assertTrue(shows(screen, "[丰收]复合肥"))
        assertTrue(shows(screen, "袋*40kg，1件"))
        val pictures = detail.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Pictures arrive asynchronously; clicking before the single row exists would find no
        // child.
        AppHarness.waitUntil { pictures.childCount == 1 }
        pictures.getChildAt(0).performClick()
        val look = AppHarness.nextOf(ImageLookActivity::class.java)
        assertEquals(0, look.intent.getIntExtra("position", -1))
        // Opens the spec panel; picking 25kg is expected to rewrite the spec line from 40kg to
        // 25kg before the choice is confirmed.
        AppHarness.click(detail, "rlSpecifications")
        AppHarness.tap(detail, "25kg")
        assertTrue(shows(screen, "袋*25kg，1件"))
        AppHarness.click(detail, "tvConfirmParams")
        AppHarness.tap(detail, "视频")
        val video = detail.findViewById<JzvdStd>(R.id.mVideoPlay).getChildAt(0) as VideoView
        // The expected address is the backend URL plus "/images" plus the videoIds value, e.g.
        // "/goods/7001.mp4" becomes "<url>/images/goods/7001.mp4".
        assertEquals(AppHarness.backend.url() + "/images/goods/7001.mp4", shadowOf(video).videoPath)

        AppHarness.click(detail, "tvCollect")
        // The favourite is expected under userId "1", the user that the default signIn stores
        // records for.
        assertTrue(AppHarness.waitUntil { stored("shoppingFavorites", "1", "shopNo", "7001") })
        assertTrue(AppHarness.waitUntil { ShadowToast.getTextOfLatestToast() == "收藏成功" })

        // Counts existing cart rows first, so the check below holds whatever the seed data puts in
        // the cart.
        val inCart = AppHarness.backend.store().all("shoppingCat").size
        AppHarness.click(detail, "tvAddCart")
        assertTrue(AppHarness.waitUntil { AppHarness.backend.store().all("shoppingCat").size == inCart + 1 })
        // The new cart row is expected to carry mxIds 7104, the spec picked above.
        assertTrue(stored("shoppingCat", "1", "mxIds", "7104"))
        val cart = AppHarness.launch(AddCartActivity::class.java)
        assertTrue(shows({ cart.window.decorView }, "袋;25kg"))
        // windowed(2) pairs neighbouring texts, so this holds only if the price 80.0 comes right
        // after the spec label in view order.
        assertTrue(AppHarness.texts(cart).windowed(2).contains(listOf("袋;25kg", "80.0")))

        // Buy-now goes through the same detail activity, which still has the 25kg spec selected.
        AppHarness.click(detail, "tvBuyGoods")
        val confirm = ShopTests.started()
        assertEquals(ConfirmOrderActivity::class.java.name, confirm.component!!.className)
        // The order JSON under "gson" is expected to include the name from the signed-in user's
        // delivery address.
        assertTrue(confirm.getStringExtra("gson")!!.contains("王建国"))
    }

    /** A set meal from the list opens its detail with each stage's goods, and buying it checks out to the cashier. */
    @Test
    fun setMealFromListToCheckout() {
        // Signs in with a second phone number, so this flow runs under a different user than the
        // default.
        AppHarness.signIn("13800000002")
        val list = AppHarness.launch(SetMealListActivity::class.java).window.decorView
        assertTrue(shows({ list }, "小麦全程套餐"))
        assertTrue(AppHarness.texts(list).containsAll(listOf("套餐", "小麦", "播种期", "返青期")))
        click(list, "llSetMealtemOnclick", "小麦全程套餐")

        val detail = AppHarness.nextOf(GoodsDetailActivity::class.java)
        assertTrue(shows({ detail.window.decorView }, "种肥药一站配齐"))
        // The set meal detail lists each stage's goods with spec and count, plus the review count
        // and good-rating share.
        assertTrue(AppHarness.texts(detail).containsAll(listOf("复合肥", "袋(40kg)x2", "评价8", "97%好评率")))
        // Switching to a later stage is expected to bring that stage's pesticide into view.
        AppHarness.tap(detail, "返青期")
        assertTrue(shows({ detail.window.decorView }, "杀虫剂"))
        AppHarness.click(detail, "tvBuyGoods")

        val confirm = AppHarness.nextOf(ConfirmSetMealOrderActivity::class.java)
        // The set meal total is shown as "￥ 200.0", with a space after the currency sign.
        assertEquals("￥ 200.0", confirm.findViewById<TextView>(R.id.tvTotalPrice).text)
        assertTrue(AppHarness.texts(confirm).contains("套;一亩用量"))
        AppHarness.click(confirm, "tvPayMethod")
        // The pay-method choice opens as a dialog; the newest showing dialog is taken as the one
        // just opened.
        click(AppHarness.showingDialogs().last().window!!.decorView, "mPayMethod", "农行掌银")
        AppHarness.click(confirm, "tvCommitOrder")

        val pay = ShopTests.started()
        assertEquals("com.brivitor.nongfu.view.pay.PayMethodActivity", pay.component!!.className)
        // Picking that pay option is expected to pass payMent "3" on to the pay screen.
        assertEquals("3", pay.getStringExtra("payMent"))
        // The order that was written is found by matching its orderNo to the payNo handed to the
        // pay screen.
        val order = AppHarness.backend.store().all("shoppingOrder").first { it["orderNo"]?.asString == pay.getStringExtra("payNo") }
        // Joins the two fields in one string, so one assertion checks both; totalPrice is the raw
        // JSON number and so prints as 200.0.
        assertEquals("9301 200.0", "${order["packageId"].asString} ${order["totalPrice"]}")
        assertEquals("小麦全程套餐", order["shoppingOrderMxList"].asJsonArray.single().asJsonObject["shoppingName"].asString)
    }

    /** An expired session on the goods detail (no cached address) sends the user to log in. */
    @Test
    fun expiredSessionGoesToLogin() {
        AppHarness.signIn()
        // Clears the cached delivery addresses.
        LitePal.deleteAll(DeliveryAddressBean::class.java)
        // Invalidates the signed-in user's stored token on the backend, so the detail's next
        // request is refused.
        AppHarness.backend.expireToken(android.preference.PreferenceManager.getDefaultSharedPreferences(AppHarness.app).getString("token", null))
        val detail = AppHarness.launch(
            GoodsDetailActivity::class.java,
            Intent(AppHarness.app, GoodsDetailActivity::class.java).putExtra("goodsId", "7001").putExtra("type", 0)
        )
        assertEquals("com.brivitor.nongfu.view.login.LoginActivity", ShopTests.started().component!!.className)
        // Besides opening login, the detail is expected to close itself.
        assertTrue(detail.isFinishing)
    }
}
