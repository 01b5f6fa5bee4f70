/*
 * Follows an order from the order center to its detail and to the logistics of a delivered line,
 * then confirms receipt in the all-orders list. Rows are picked by the text they contain: order
 * C9701 and its line 复合肥.
 */
package com.brivitor.nongfu.view.mine.order

import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.ShopTests
import com.brivitor.nongfu.ShopTests.click
import com.brivitor.nongfu.ShopTests.shows
import com.brivitor.nongfu.view.mine.order.fragment.order.AllOrderFragment
import com.galvimex.core.App
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ShopOrdersTest {

    @Before
    fun setUp() = AppHarness.setUp()

    /** The order list opens an order's detail, a delivered line shows its logistics, and a confirmed receipt moves the order on to review. */
    @Test
    fun orderListDetailAndLogistics() {
        AppHarness.signIn()
        val center = AppHarness.launch(OrderCenterActivity::class.java)
        val orders = center.window.decorView
        assertTrue(shows({ orders }, "订单号：C9701"))
        click(orders, "llGoodsItemOnclick", "C9701")

        val detail = AppHarness.nextOf(OrderDetailActivity::class.java)
        assertTrue(shows({ detail.window.decorView }, "王建国"))
        assertTrue(AppHarness.texts(detail).containsAll(listOf("复合肥", "P9701")))
        click(detail.window.decorView, "tvLookWL", "复合肥")

        val logistics = AppHarness.nextOf(LogisticsActivity::class.java)
        assertTrue(shows({ logistics.window.decorView }, "物流公司：顺丰速运"))
        assertTrue(AppHarness.texts(logistics).contains("物流单号：SF1234567890"))

        // The confirm button is searched only inside the AllOrderFragment's own view, so the click
        // lands on that list's C9701 row.
        val all = center.supportFragmentManager.fragments.first { it is AllOrderFragment }.requireView()
        click(all, "tvStayConfirm", "C9701")
        // Confirming swaps the row's 确认收货 button for 评价. Both halves are checked so that the old
        // button cannot still be there.
        assertTrue(AppHarness.waitUntil { "评价" in AppHarness.texts(all) && "确认收货" !in AppHarness.texts(all) })
    }
}
