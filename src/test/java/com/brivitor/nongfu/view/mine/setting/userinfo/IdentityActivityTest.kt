/*
 * Signs in, opens the identity screen and taps three role rows on the same activity, checking each
 * outcome: a toast for the role under review, a started RegisterActivity for the unregistered
 * role, and for the registered role a success toast, a finishing screen and a new token. The
 * switching tap comes last because it finishes the screen.
 */
package com.brivitor.nongfu.view.mine.setting.userinfo

import com.brivitor.nongfu.AcctFlow
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.view.register.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class IdentityActivityTest {
    @Before
    fun setUp() = AcctFlow.setUp()

    /** A role under review stays as it is, an unregistered one opens its registration, a registered one switches the login. */
    @Test
    fun switchIdentity() {
        AppHarness.signIn()
        // Read before any tap, so the last assertion can show that the switch replaced it.
        val token = AcctFlow.prefs.getString("token", "")
        val identity = AppHarness.launch(IdentityActivity::class.java)
        assertTrue(AppHarness.waitUntil { AppHarness.texts(identity).contains("申请成为种植大户") })

        AppHarness.tap(identity, "申请成为种植大户")
        assertTrue(AppHarness.waitUntil { AcctFlow.toast() == "正在审核中" })

        AppHarness.tap(identity, "申请成为农机手")
        val register = AppHarness.nextOf(RegisterActivity::class.java)
        assertEquals(3, register.intent.getIntExtra("type", 0))

        AppHarness.tap(identity, "一般用户")
        assertTrue(AppHarness.waitUntil { AcctFlow.toast() == "切换成功" })
        assertTrue(identity.isFinishing)
        assertNotEquals(token, AcctFlow.prefs.getString("token", ""))
    }
}
