/*
 * Runs the shop's checkout path against the test backend. It covers the cart's quantity, spec,
 * selection and delete, and adding goods from a detail page. It also covers order confirmation
 * with address, coupon and pay method, plus the coupon centre and the set-meal search.
 * Repositories are also called directly under runBlocking, to receive a coupon or to build a
 * confirm-order body that a screen is then launched with. Results are checked in the backend
 * store's shoppingCat, shoppingOrder and userCoupon records by id or field.
 */
package com.brivitor.nongfu.view.shopping

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.brivitor.nongfu.AcctFlow
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.R
import com.brivitor.nongfu.ShopTests
import com.brivitor.nongfu.ShopTests.click
import com.brivitor.nongfu.ShopTests.shows
import com.brivitor.nongfu.respository.CouponCenterRepository
import com.brivitor.nongfu.respository.ShoppingRespository
import com.brivitor.nongfu.respository.api.ConfirmOrderParams
import com.brivitor.nongfu.respository.api.ConfrimOrder
import com.brivitor.nongfu.respository.api.CouponParams
import com.brivitor.nongfu.view.mine.order.OrderCenterActivity
import com.brivitor.nongfu.view.mine.order.OrderDetailActivity
import com.brivitor.nongfu.view.shopping.couponcenter.CouponCenterActivity
import com.galvimex.core.App
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ShopCheckoutTest {

    @Before
    fun setUp() = AppHarness.setUp()

    /** The cart lists the user's goods, keeps a row's spec through a quantity edit and checkout, also after another spec was picked and left, and takes a new one, counts the selection, deletes in edit mode and settles. */
    @Test
    fun cartSelectsDeletesAndSettles() {
        // The default account's cart holds row 9501 for 复合肥 and 9502 for 杀虫剂, as the stored checks
        // below show.
        AppHarness.signIn()
        val cart = AppHarness.launch(AddCartActivity::class.java)
        val screen = cart.window.decorView
        assertTrue(shows({ screen }, "杀虫剂"))
        // The plus on the 复合肥 row raises its stored amount to 3 and keeps mxIds 7101.
        click(screen, "tvAdd", "复合肥")
        assertTrue(AppHarness.waitUntil { AppHarness.backend.store().get("shoppingCat", "9501")["amount"].asString == "3" })
        assertEquals("7101", AppHarness.backend.store().get("shoppingCat", "9501")["mxIds"].asString)
        // 25kg is picked but the sheet is dismissed without confirming, so the row must keep 7101
        // through checkout.
        click(screen, "tvGoodsType", "复合肥")
        // A lambda, so each call sees whichever dialog is on top at that moment, or null.
        val sheet = { AppHarness.showingDialogs().lastOrNull()?.window?.decorView }
        assertTrue(shows(sheet, "25kg"))
        AppHarness.tap(cart, "25kg")
        AppHarness.showingDialogs().last().dismiss()
        click(screen, "tvAdd", "杀虫剂")
        assertTrue(AppHarness.waitUntil { AppHarness.backend.store().get("shoppingCat", "9502")["amount"].asString == "2" })
        assertEquals("7102", AppHarness.backend.store().get("shoppingCat", "9502")["mxIds"].asString)
        // Selecting one row sets the title count to 1.
        click(screen, "ctvSelect", "复合肥")
        assertEquals("购物车(1)", cart.findViewById<TextView>(R.id.tvToolBarTitle).text)

        // Checkout passes the selected rows as JSON in the gson extra, with the spec still mxIds
        // 7101.
        AppHarness.click(cart, "tvGo")
        val confirm = ShopTests.started()
        assertEquals(ConfirmOrderActivity::class.java.name, confirm.component!!.className)
        assertTrue(confirm.getStringExtra("gson")!!.contains("\"mxIds\":\"7101\""))

        // The toolbar text switches to edit mode; after these clicks only 杀虫剂 is deleted and 复合肥
        // stays, as the checks after the delete show.
        AppHarness.click(cart, "tvToolBarChildTxt")
        click(screen, "ctvSelect", "复合肥")
        click(screen, "ctvSelect", "杀虫剂")
        AppHarness.click(cart, "tvdeleteCart")
        assertTrue(AppHarness.waitUntil { AppHarness.texts(screen).none { it.contains("杀虫剂") } })
        assertNull(AppHarness.backend.store().get("shoppingCat", "9502"))
        assertTrue(AppHarness.texts(screen).contains("复合肥"))
        click(screen, "tvGoodsType", "复合肥")
        assertTrue(shows(sheet, "25kg") && AppHarness.texts(sheet()).containsAll(listOf("袋", "40kg", "确定")))
        AppHarness.tap(cart, "25kg")
        AppHarness.tap(cart, "确定")
        // Confirming the sheet relabels the row with the new spec as 袋;25kg.
        assertTrue(shows({ screen }, "袋;25kg"))
        // windowed(2) requires the price 80.0 to be the text right after the spec label, on the
        // same row.
        assertTrue(AppHarness.texts(screen).windowed(2).contains(listOf("袋;25kg", "80.0")))
        // The stored row now carries the new spec 7104.
        assertEquals("7104", AppHarness.backend.store().get("shoppingCat", "9501")["mxIds"].asString)
    }

    /** Puts the goods in the cart from its detail: the spec sheet, [more] taps on its stepper, 加入购物车. */
    private fun addToCart(goodsId: String, spec: String, more: Int): GoodsDetailActivity {
        val detail = AppHarness.launch(
            GoodsDetailActivity::class.java,
            Intent(AppHarness.app, GoodsDetailActivity::class.java).putExtra("goodsId", goodsId).putExtra("type", 0)
        )
        // Waits for the spec text so the sheet has its data before it is opened.
        assertTrue(shows({ detail.window.decorView }, spec))
        AppHarness.click(detail, "rlSpecifications")
        repeat(more) { AppHarness.click(detail, "tvGoodsDialogNumAdd") }
        AppHarness.click(detail, "tvConfirmParams")
        // The row count is taken before adding, so the wait ends only when exactly one new row is
        // stored; a merge into an existing row would never satisfy it.
        val inCart = AppHarness.backend.store().all("shoppingCat").size
        AppHarness.click(detail, "tvAddCart")
        assertTrue(AppHarness.waitUntil { AppHarness.backend.store().all("shoppingCat").size == inCart + 1 })
        return detail
    }

    /** The goods chosen in the cart are confirmed with the customer's own address, line by line, a coupon taken off, then paid. */
    @Test
    fun cartGoodsConfirmedWithOwnAddressAndCouponToCashier() {
        // This account receives coupon 501 up front, so the confirm screen has one usable coupon.
        AppHarness.signIn("13800000002")
        runBlocking { CouponCenterRepository().requestReceiveCoupon(CouponParams("501")) }
        // Two extra taps give amount 3 for 7001, and one gives 2 for 7003, which are the x3 and x2
        // seen on the confirm screen and in the order lines.
        addToCart("7001", "袋*40kg", 2)
        assertTrue(AppHarness.texts(addToCart("7003", "包*2kg", 1)).containsAll(listOf("[金穗]玉米种子", "99%好评率")))

        val cart = AppHarness.launch(AddCartActivity::class.java)
        assertTrue(shows({ cart.window.decorView }, "玉米种子"))
        assertTrue(AppHarness.texts(cart).containsAll(listOf("袋;40kg", "包;2kg")))
        click(cart.window.decorView, "ctvSelect", "复合肥")
        click(cart.window.decorView, "ctvSelect", "玉米种子")
        AppHarness.click(cart, "tvGo")
        val confirm = AppHarness.nextOf(ConfirmOrderActivity::class.java)
        // The total is 3 × 120.0 + 2 × 60.0 = 480.0.
        assertTrue(AppHarness.texts(confirm).containsAll(listOf("赵平", "丰收农资", "金穗种业", "x3", "x2", "￥120.0", "￥60.0", "￥ 480.0", "张可用")))

        AppHarness.click(confirm, "tvCoupon")
        val coupon = AppHarness.nextOf(CouponActivity::class.java)
        assertTrue(shows({ coupon.window.decorView }, "可用优惠券(1)"))
        click(coupon.window.decorView, "rlCouponOnclick", "20.0")
        AppHarness.click(coupon, "tvOk")
        // The coupon screen's result is handed back to the still-open confirm screen by hand.
        shadowOf(confirm).receiveResult(coupon.intent, shadowOf(coupon).resultCode, shadowOf(coupon).resultIntent)
        // 480.0 less the 20.0 coupon gives 460.0, the amount passed on as payMoney.
        assertTrue(shows({ confirm.window.decorView }, "￥ 460.0"))
        assertTrue(AppHarness.texts(confirm).contains("- ¥20.0"))

        AppHarness.click(confirm, "tvCommitOrder")
        // Submitting without a pay method is refused before any order is made.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast())
        AppHarness.click(confirm, "tvPayMethod")
        click(AppHarness.showingDialogs().last().window!!.decorView, "mPayMethod", "农行掌银")
        assertEquals("农行掌银", confirm.findViewById<TextView>(R.id.tvPayMethod).text)
        AppHarness.click(confirm, "tvCommitOrder")

        val pay = ShopTests.started()
        assertEquals("com.brivitor.nongfu.view.pay.PayMethodActivity", pay.component!!.className)
        assertEquals("3", pay.getStringExtra("payMent"))
        assertEquals("460.0", pay.getStringExtra("payMoney"))
        // The created order is found by the payNo the cashier received.
        val order = AppHarness.backend.store().all("shoppingOrder").first { it["orderNo"]?.asString == pay.getStringExtra("payNo") }
        assertEquals("501", order["couponId"].asString)
        // Once the order has used coupon 501, building another confirm body returns an empty
        // useCoupon list.
        val next = runBlocking { ShoppingRespository().requestConfirmOrder(ConfirmOrderParams(arrayListOf(ConfrimOrder(amount = 5, shoppingProductNo = "7003", mxIds = "7103")))) }
        assertTrue(next.data!!.useCoupon.isEmpty())
        // Order lines are nested listMap → typeMap → list; flattening both levels gives one entry
        // per product.
        val lines = order["listMap"].asJsonArray.flatMap { it.asJsonObject["typeMap"].asJsonArray }.flatMap { it.asJsonObject["list"].asJsonArray }
        assertEquals(setOf("7001 3", "7003 2"), lines.map { "${it.asJsonObject["shopNo"].asString} ${it.asJsonObject["amount"].asString}" }.toSet())

        val emptied = AppHarness.launch(AddCartActivity::class.java).window.decorView
        // Ordered goods leave the cart, so the cart shows its empty text.
        assertTrue(shows({ emptied }, "购物车还是空的"))
        val orders = AppHarness.launch(OrderCenterActivity::class.java).window.decorView
        assertTrue(shows({ orders }, "订单号：${order["orderNo"].asString}"))
        // 共2件 matches the two order lines rather than their 3 + 2 units.
        assertTrue(AppHarness.texts(orders).contains("共2件"))
        click(orders, "llGoodsItemOnclick", "订单号：${order["orderNo"].asString}")
        val detail = AppHarness.nextOf(OrderDetailActivity::class.java).window.decorView
        assertTrue(shows({ detail }, "等待买家付款"))
        assertTrue(AppHarness.texts(detail).containsAll(listOf("赵平", "复合肥", "玉米种子", "x3", "x2")))
    }

    /** The coupon centre hands a coupon to the user; the set meal search filters by name. */
    @Test
    fun couponCentreAndSearch() {
        AppHarness.signIn()
        val centre = AppHarness.launch(CouponCenterActivity::class.java).window.decorView
        assertTrue(shows({ centre }, "满减券"))
        click(centre, "rlReceive", "20.0")
        assertTrue(AppHarness.waitUntil {
            // The default account is user 1, and the received coupon must be stored under that
            // user.
            AppHarness.backend.store().all("userCoupon").any { it["couponId"]?.asString == "501" && it["userId"]?.asString == "1" }
        })

        val search = AppHarness.launch(SearchShopActivity::class.java)
        assertTrue(shows({ search.window.decorView }, "小麦全程套餐"))
        search.findViewById<EditText>(R.id.etSearch).setText("玉米套餐")
        AppHarness.click(search, "tvSearch")
        // A name with no match shows 暂无数据; the matching name brings the set meal back and clears
        // it.
        assertTrue(shows({ search.window.decorView }, "暂无数据"))
        search.findViewById<EditText>(R.id.etSearch).setText("小麦全程套餐")
        AppHarness.click(search, "tvSearch")
        assertTrue(AppHarness.waitUntil { AppHarness.texts(search).run { contains("小麦全程套餐") && !contains("暂无数据") } })

    }

    /** A new customer's order asks for an address; submitting checks it, then the pay method, then each delivery type; a coupon below its threshold cannot be chosen. */
    @Test
    fun confirmOrderChecksAndUnusableCoupons() {
        // A new account has no saved address, so the confirm body built below carries none.
        AcctFlow.account("13900000031")
        AppHarness.signIn("13900000031")
        runBlocking { CouponCenterRepository().requestReceiveCoupon(CouponParams("501")) }
        // Serialized once; each confirm call parses a fresh copy and edits it with its block, so
        // the launches do not affect each other.
        val bean = Gson().toJson(runBlocking {
            ShoppingRespository().requestConfirmOrder(ConfirmOrderParams(arrayListOf(ConfrimOrder(amount = 1, shoppingProductNo = "7003", mxIds = "7103"))))
        }.data)
        fun confirm(edit: JsonObject.() -> Unit) = AppHarness.launch(
            ConfirmOrderActivity::class.java,
            Intent(AppHarness.app, ConfirmOrderActivity::class.java).putExtra("gson", JsonParser.parseString(bean).asJsonObject.apply(edit).toString())
        )
        val noAddress = confirm {}
        // One unit of 7003 at 60.0 gives ￥ 60.0.
        assertTrue(AppHarness.texts(noAddress).containsAll(listOf("请选择收货地址", "￥ 60.0", "0")))
        AppHarness.click(noAddress, "tvCommitOrder")
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast())

        val noDelivery = confirm {
            // An address is added so the address check passes, and the first delivery type's
            // sendType is blanked so the delivery check is reached.
            add("address", JsonParser.parseString("""{"id":"0","recieveName":"李四","telphone":"13900000031"}"""))
            this["listMap"].asJsonArray[0].asJsonObject["typeMap"].asJsonArray[0].asJsonObject.addProperty("sendType", "")
        }
        AppHarness.click(noDelivery, "tvPayMethod")
        click(AppHarness.showingDialogs().last().window!!.decorView, "mPayMethod", "农行掌银")
        AppHarness.click(noDelivery, "tvCommitOrder")
        // With the address and pay method set, the delivery check is the one that fails.
        assertEquals("请选择配送方式", ShadowToast.getTextOfLatestToast())

        AppHarness.click(noDelivery, "tvCoupon")
        val coupon = AppHarness.nextOf(CouponActivity::class.java)
        // At 60.0 the order is below the 20.0 coupon's threshold, so the coupon sits under the
        // unusable tab and the usable tab loads nothing.
        assertTrue(AppHarness.texts(coupon).containsAll(listOf("可用优惠券", "不可用优惠券(1)", "加载失败，点击重试")))
        AppHarness.click(coupon, "rbUnCanCoupon")
        assertTrue(shows({ coupon.window.decorView }, "20.0"))
        click(coupon.window.decorView, "rlCouponOnclick", "20.0")
        AppHarness.click(coupon, "tvOk")
        assertTrue(coupon.isFinishing)
        // Choosing an unusable coupon closes the screen without setting a result intent, so no
        // coupon reaches the order.
        assertNull(shadowOf(coupon).resultIntent)
    }
}
