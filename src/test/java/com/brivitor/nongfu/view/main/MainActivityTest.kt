/*
 * Drives the main screen against the harness backend and IM server. Each test logs in through
 * AcctFlow, seeds or changes backend records, starts the main activity and polls with waitUntil
 * until the expected dialog, preference, view or fragment state shows. mainScreen covers startup
 * work, location handling and tab switching. invalidTokenLogsOut expires the token before start.
 * imKickOutGoesToLogin opens a second raw socket to the IM port so that the signed-in session is
 * pushed out.
 */
package com.brivitor.nongfu.view.main

import android.app.AlertDialog
import android.view.View
import com.amap.api.location.AMapLocation
import com.brivitor.nongfu.AcctFlow
import com.brivitor.nongfu.AcctFlow.toast
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.AppHarness.waitUntil
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.view.main.fragment.MineFragment
import com.brivitor.nongfu.view.main.fragment.ShoppingFragment
import com.eldanix.base.QDClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.DataOutputStream
import java.net.Socket

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun setUp() = AcctFlow.setUp()

    /** Tabs switch fragments, the token is refreshed at once, the unread dot shows, each location fix is turned into the address of its place and the next start shows its weather, a newer version is offered. */
    @Test
    fun mainScreen() {
        AcctFlow.login()
        val token = AcctFlow.prefs.getString("token", "")
        // An unread message for user 1 is stored before the activity starts, so the llNew dot can
        // be checked once main is up.
        AppHarness.backend.store().put("MessageStandard", """{"userId":"1","status":"1","title":"新的回答"}""")
        val version = AppHarness.backend.store().get("SysManagement", "1")
        // Raising remarks to 2.0 before start makes the app offer a newer version. The finally
        // puts 1.0 back even when the dialog check fails, so the second AcctFlow.main() below does
        // not offer it again.
        version.addProperty("remarks", 2.0)
        val main = try {
            AcctFlow.main().also {
                assertTrue(waitUntil { AppHarness.showingDialogs().any { d -> d is AlertDialog && AppHarness.texts(d).contains("发现新版本 1.0") } })
            }
        } finally {
            version.addProperty("remarks", 1.0)
        }
        // Compared with the token read before start, so any change proves that a refresh ran.
        assertTrue(waitUntil { AcctFlow.prefs.getString("token", "") != token })
        assertTrue(waitUntil { main.findViewById<View>(R.id.llNew).visibility == View.VISIBLE })

        // The expected addresses end in a street that the fix does not carry, so the street has to
        // come from a lookup the app makes from latitude and longitude.
        main.onLocationChanged(AMapLocation("gps").apply { latitude = 36.65; longitude = 117.12; province = "山东省"; city = "济南市"; district = "历下区" })
        assertTrue(waitUntil { UserLocalData.userLocation == "山东省济南市历下区甸柳街道" })
        assertEquals("济南市", UserLocalData.userCity)
        main.onLocationChanged(AMapLocation("gps").apply { latitude = 34.78; longitude = 113.68; province = "河南省"; city = "郑州市"; district = "金水区" })
        assertTrue(waitUntil { UserLocalData.userLocation == "河南省郑州市金水区经八路街道" })
        assertEquals("经八路街道", UserLocalData.userStreet)
        // A second start of the main screen is needed to see the weather for the place stored from
        // these fixes.
        val next = AcctFlow.main()
        assertTrue(waitUntil { AppHarness.texts(next).any { it.contains("湿度40% 空气良 多云") } })

        // Tabs are swapped by fragment tag, and the previous tab is hidden rather than removed,
        // which is why homePage is still found below.
        AppHarness.click(main, "arbShopping")
        assertTrue(main.supportFragmentManager.findFragmentByTag("shopping") is ShoppingFragment)
        AppHarness.click(main, "arbMine")
        assertTrue(main.supportFragmentManager.findFragmentByTag("mine")!!.isVisible)
        assertTrue(!main.supportFragmentManager.findFragmentByTag("homePage")!!.isVisible)
    }

    /** A token the server no longer knows (9999) logs the Mine tab out. */
    @Test
    fun invalidTokenLogsOut() {
        AcctFlow.login()
        AppHarness.backend.expireToken(null)
        val main = AcctFlow.main("arbMine")
        assertTrue(waitUntil { AppHarness.texts(main).contains("未登录") })
        assertEquals("", AcctFlow.prefs.getString("token", ""))
        assertTrue(main.supportFragmentManager.findFragmentByTag("mine") is MineFragment)
    }

    /** The IM server kicks this session out when the same account signs in elsewhere; the app asks for a new login. */
    @Test
    fun imKickOutGoesToLogin() {
        AcctFlow.login()
        assertTrue(waitUntil(10000) { QDClient.getInstance().isOnline })
        Socket("127.0.0.1", AppHarness.im.port()).use { other ->
            val content = """{"account":"13800000001","password":"pw"}""".toByteArray()
            DataOutputStream(other.getOutputStream()).apply {
                // The length prefix counts the 10 header bytes after it (2 for the short, 4 for
                // each of the two ints) plus the JSON body.
                writeInt(content.size + 10); writeShort(100); writeInt(1); writeInt(0); write(content); flush()
            }
            // Kept inside use so the second connection stays open until LoginActivity has been
            // started.
            AppHarness.nextOf(LoginActivity::class.java, 10000)
        }
        assertEquals("被系统强制下线", toast())
    }
}
