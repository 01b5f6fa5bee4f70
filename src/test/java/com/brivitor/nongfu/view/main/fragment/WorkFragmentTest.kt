/*
 * Checks that the Work tab of the main screen shows for a machinery operator account and stays
 * hidden for the default login. For the operator, the test waits for the profile, earnings and
 * work-order texts. It then follows the confirm tile to a web page and the toolbar icon to the
 * instructions screen.
 */
package com.brivitor.nongfu.view.main.fragment

import android.view.View
import android.widget.TextView
import android.webkit.WebView
import com.brivitor.nongfu.AcctFlow
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.AppHarness.click
import com.brivitor.nongfu.AppHarness.nextOf
import com.brivitor.nongfu.AppHarness.texts
import com.brivitor.nongfu.AppHarness.waitUntil
import com.brivitor.nongfu.R
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.brivitor.nongfu.view.work.InstructionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WorkFragmentTest {
    @Before
    fun setUp() = AcctFlow.setUp()

    /** A machinery operator gets the Work tab: order counts, workbench, earnings, work orders and the instructions. */
    @Test
    fun operatorWorkbench() {
        // 13800000003 is the operator account; the second test uses AcctFlow.login() with no
        // argument.
        AcctFlow.login("13800000003")
        val main = AcctFlow.main("arbWrok")
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.arbWrok).visibility)
        assertTrue(waitUntil { texts(main).containsAll(listOf("张师傅", "农机手", "丰收农机合作社", "120.00", "2680.00", "860.00", "久保田收割机", "待确认", "待服务")) })
        // One order awaits confirmation, so the count reads 1.
        assertEquals("1", main.findViewById<TextView>(R.id.tvWaitConfirmNum).text)
        click(main, "llConfirm")
        assertTrue(nextOf(AgenWebActivity::class.java).intent.getStringExtra("url")!!.contains("supplier/index?idx=1"))
        click(main, "ivToolBarRight")
        val instruction = nextOf(InstructionActivity::class.java)
        // The instructions are loaded into the WebView as data, so the test searches the data of
        // the last loadDataWithBaseURL call that the Robolectric shadow recorded.
        assertTrue(waitUntil { shadowOf(instruction.findViewById<WebView>(R.id.wbNJSM)).lastLoadDataWithBaseURL?.data?.contains("检查机具油量") == true })
    }

    /** The Work tab is only for machinery operators and pilots. */
    @Test
    fun workTabHiddenForOrdinaryUser() {
        AcctFlow.login()
        assertEquals(View.GONE, AcctFlow.main().findViewById<View>(R.id.arbWrok).visibility)
    }
}
