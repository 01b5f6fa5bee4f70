/*
 * Checks the Mine tab for the default signed-in user. Backend records are seeded before the main
 * screen starts so that the first load counts them. The test then waits for the profile, score and
 * menu texts and for the order and coupon counts, and follows the feedback entry, the service
 * entry and the coupon tile.
 */
package com.brivitor.nongfu.view.main.fragment

import android.widget.TextView
import com.brivitor.nongfu.AcctFlow
import com.brivitor.nongfu.AcctFlow.toast
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.AppHarness.nextOf
import com.brivitor.nongfu.AppHarness.texts
import com.brivitor.nongfu.AppHarness.waitUntil
import com.brivitor.nongfu.R
import com.brivitor.nongfu.view.mine.feedback.FeedBackActivity
import com.brivitor.nongfu.view.webview.AgenWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    @Before
    fun setUp() = AcctFlow.setUp()

    /** The Mine tab shows the user, the score, order and coupon counts and the menu; menu and tiles lead on. */
    @Test
    fun mineTab() {
        AcctFlow.login()
        val store = AppHarness.backend.store()
        store.put("shoppingOrder", """{"userId":"1","status":"0","orderNo":"M1"}""")
        store.put("userCoupon", """{"userId":"1","couponName":"满100减10","userCouponStatus":"1"}""")
        store.put("userCoupon", """{"userId":"1","couponName":"满200减20","userCouponStatus":"2"}""")
        store.put("userCoupon", """{"couponName":"满300减30","userCouponStatus":"1"}""") // received while signed out: no one's
        val main = AcctFlow.main("arbMine")
        assertTrue(waitUntil { texts(main).containsAll(listOf("老王", "一般用户", "积分:120分", "我的业务员", "意见反馈", "自主采购")) })
        // The single seeded order, with status 0, gives a pending-payment count of 1.
        assertTrue(waitUntil { main.findViewById<TextView>(R.id.tvWaitpay).text == "1" })
        // Only one of the three coupons counts: the second has userCouponStatus 2, and the third
        // has no userId.
        assertTrue(waitUntil { main.findViewById<TextView>(R.id.tvCouponNum).text.toString() == "1" })
        AppHarness.tap(main, "意见反馈")
        nextOf(FeedBackActivity::class.java)
        AppHarness.tap(main, "客服中心")
        // 客服中心 opens no screen; the tap only shows a toast with its own label.
        assertEquals("客服中心", toast())
        AppHarness.click(main, "llCoupon")
        assertTrue(nextOf(AgenWebActivity::class.java).intent.getStringExtra("url")!!.contains("/pages/person/coupon/index"))
    }
}
