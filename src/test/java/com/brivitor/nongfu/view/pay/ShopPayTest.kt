/*
 * Exercises the payment screens against the test backend: the cashier built by cashier with a
 * chosen method code, the bank-return screen fed a key=value reply, and the credit-granting and
 * add-card screens. Screens that leave the app are not opened; the intent from ShopTests.started
 * is checked by its component or data instead.
 */
package com.brivitor.nongfu.view.pay

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.R
import com.brivitor.nongfu.ShopTests
import com.brivitor.nongfu.ShopTests.shows
import com.brivitor.nongfu.wxapi.WXPayEntryActivity
import com.galvimex.core.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ShopPayTest {

    @Before
    fun setUp() = AppHarness.setUp()

    /**
     * Only the method code varies: order P8801, the amount 220.0 echoed back in the 支付金额 line,
     * payType 4 and an empty nextURL are the same in every case.
     */
    private fun cashier(payMent: String) = AppHarness.launch(
        PayMethodActivity::class.java,
        Intent(AppHarness.app, PayMethodActivity::class.java)
            .putExtra("payNo", "P8801").putExtra("payMent", payMent).putExtra("payMoney", "220.0")
            .putExtra("orderFlag", "0").putExtra("payType", 4).putExtra("nextURL", "")
    )

    /** The cashier shows only the chosen method; the bank app is absent (unpaid), an unknown method is refused, credit opens its pay page. */
    @Test
    fun cashierPaysByBankAppOrCredit() {
        // Only this test signs an account in; the other two run without a sign-in.
        AppHarness.signIn("13800000002")
        val bank = cashier("3")
        assertTrue(shows({ bank.window.decorView }, "农行掌银"))
        assertTrue(AppHarness.texts(bank).contains("支付金额：220.0 元"))
        assertTrue(AppHarness.texts(bank).none { it.contains("微信支付") })
        AppHarness.click(bank, "btnPayMethod")
        // Robolectric has no bank app installed, so pressing pay ends in this toast rather than an
        // outgoing intent.
        assertTrue(AppHarness.waitUntil { ShadowToast.getTextOfLatestToast() == "没安装农行掌银，或已安装农行掌银版本不支持" })

        // Code 9 is not handled; the refusal toast is expected at once, without waiting.
        val other = cashier("9")
        AppHarness.click(other, "btnPayMethod")
        assertEquals("暂未提供该功能", ShadowToast.getTextOfLatestToast())

        val credit = cashier("6")
        assertTrue(shows({ credit.window.decorView }, "授信支付"))
        AppHarness.click(credit, "btnPayMethod")
        // Credit opens a URI made of the backend base URL, /credit/pay and the order number as
        // query.
        val page = ShopTests.started().data.toString()
        assertEquals(AppHarness.backend.url() + "/credit/pay?orderNo=P8801", page)
    }

    /** The pay result follows the bank's answer code; after a goods order the user goes back to the shop. */
    @Test
    fun payResultFollowsBankCode() {
        // Each call starts a fresh result screen with the reply in TOKEN=…&RET=… form, where only
        // RET varies.
        fun result(code: String) = AppHarness.launch(
            WXPayEntryActivity::class.java,
            Intent(AppHarness.app, WXPayEntryActivity::class.java).putExtra("from_bankabc_param", "TOKEN=t1&RET=$code")
        )
        // PA500401 gets its own already-paid text instead of the failure text.
        assertEquals("该订单已经支付成功", result("PA500401").findViewById<TextView>(R.id.tvPayResult).text)
        val failed = result("9999")
        assertEquals("支付失败", failed.findViewById<TextView>(R.id.tvPayResult).text)
        // A failed payment hides the go-to-order link.
        assertEquals(View.GONE, failed.findViewById<View>(R.id.tvGoOrder).visibility)

        val paid = result("0000")
        assertEquals("支付成功!等待发货", paid.findViewById<TextView>(R.id.tvPayResult).text)
        AppHarness.click(paid, "tvBackShop")
        val shop = ShopTests.started()
        assertEquals("com.brivitor.nongfu.view.main.MainActivity", shop.component!!.className)
        // -1 is the fallback, so a missing selectIndex extra would fail the check for 1.
        assertEquals(1, shop.getIntExtra("selectIndex", -1))
    }

    /** Credit granting switches between full and custom amount and pays to the result page; a bank card is added. */
    @Test
    fun creditGrantingAndBankCard() {
        val granting = AppHarness.launch(CreditGrantingActivity::class.java)
        AppHarness.click(granting, "rlZDYOnclick")
        assertEquals(View.VISIBLE, granting.findViewById<View>(R.id.rlZDYMoney).visibility)
        AppHarness.click(granting, "rlQKOnclick")
        assertEquals(View.GONE, granting.findViewById<View>(R.id.rlZDYMoney).visibility)
        AppHarness.click(granting, "tvPay")
        // Paying from the granting screen leads to the same result screen that the bank reply
        // opens.
        assertEquals(WXPayEntryActivity::class.java.name, ShopTests.started().component!!.className)

        val card = AppHarness.launch(AddBankCardActivity::class.java)
        assertEquals("添加银行卡", card.findViewById<TextView>(R.id.tvToolBarTitle).text)
        AppHarness.click(card, "btnAddBankCard")
        // With no field filled, the add click still finishes the screen.
        assertTrue(card.isFinishing)
    }
}
