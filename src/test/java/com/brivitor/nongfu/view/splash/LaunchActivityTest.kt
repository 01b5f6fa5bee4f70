package com.brivitor.nongfu.view.splash

import android.preference.PreferenceManager
import com.brivitor.nongfu.AcctFlow
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.service.PushMsgService
import com.brivitor.nongfu.view.main.MainActivity
import com.mpaas.mps.adapter.api.MPPush
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(AppHarness.app)

    @Before
    fun setUp() = AcctFlow.setUp()

    /** The consent dialog, Confirm stores the consent, the guide follows and leads to the main screen. */
    @Test
    fun consentThenGuideThenMain() {
        val launch = AppHarness.launch(LaunchActivity::class.java)
        val dialog = AppHarness.showingDialogs().single()
        assertTrue(AppHarness.texts(dialog).any { it.contains("《用户协议》") && it.contains("《隐私政策》") })
        AppHarness.click(launch, "tvConfirm")
        assertFalse(prefs.getBoolean("isShowAgree", true))
        val guide = AppHarness.nextOf(SplashActivity::class.java)
        assertTrue(launch.isFinishing)
        AppHarness.click(guide, "tvJoin")
        AppHarness.nextOf(MainActivity::class.java)
    }

    /** Cancel opens the second prompt, whose Cancel finishes the screen without consent. */
    @Test
    fun cancelTwiceFinishes() {
        val launch = AppHarness.launch(LaunchActivity::class.java)
        AppHarness.click(launch, "tvCancel")
        assertTrue(AppHarness.texts(AppHarness.showingDialogs().single()).any { it.contains("后才能使用本应用") })
        AppHarness.click(launch, "tvCancel")
        assertTrue(launch.isFinishing)
        assertTrue(prefs.getBoolean("isShowAgree", true))
    }

    /** With consent given and a second open, the app waits 2 s and goes to the main screen. */
    @Test
    fun laterOpenGoesToMain() {
        prefs.edit().putBoolean("isShowAgree", false).putBoolean("isFirstOpen", false).commit()
        AppHarness.launch(LaunchActivity::class.java)
        assertTrue(AppHarness.showingDialogs().isEmpty())
        AppHarness.idle(2100)
        AppHarness.nextOf(MainActivity::class.java)
    }

    /** With consent given, the push SDK's token is kept by PushMsgService and reaches the local receiver (-2); a sign-in binds the user with it. */
    @Test
    fun pushTokenKeptAndBoundAtSignIn() {
        AcctFlow.login()
        val token = PushMsgService.mAdToken!!
        assertTrue(ShadowLog.getLogsForTag("pushTagALYReceiver").any { it.msg.endsWith("内建渠道注册成功，adToken值为： $token") })
        assertTrue(AppHarness.waitUntil { MPPush.bound["1"] == token })
    }
}
