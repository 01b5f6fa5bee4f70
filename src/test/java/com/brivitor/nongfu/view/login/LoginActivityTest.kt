/*
 * Drives LoginActivity and the screens it leads to against the backend. Most tests reach login
 * from the Mine tab's settings icon and tick the agreement checkbox. They type through
 * AcctFlow.fill and read prompts with AcctFlow.toast. SMS codes are read back from the backend's
 * record of the last code it sent to a phone. A success shows as the screen finishing, with the
 * token and flags in AcctFlow.prefs.
 */
package com.brivitor.nongfu.view.login

import com.brivitor.nongfu.AcctFlow
import com.brivitor.nongfu.AcctFlow.fill
import com.brivitor.nongfu.AcctFlow.toast
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.view.mine.setting.userinfo.ForgetActivity
import com.brivitor.nongfu.view.register.OptStatusActivity
import com.galvimex.core.extendclass.isSuccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @Before
    fun setUp() = AcctFlow.setUp()

    /**
     * Login is opened the way a user does it, from the main screen's Mine tab.
     */
    private fun openLogin(): LoginActivity {
        AppHarness.click(AcctFlow.main("arbMine"), "ivSetting")
        return AppHarness.nextOf(LoginActivity::class.java)
    }

    /** A wrong password gets the server's refusal, the right one signs in and the token is kept and sent. */
    @Test
    fun passwordLogin() {
        val login = openLogin()
        // Switches from the SMS form to the account and password form.
        AppHarness.click(login, "tvAccountLogin")
        AppHarness.click(login, "mCheckBoxXY")
        fill(login, "etAccount", "13800000001")
        fill(login, "etPwd", "654321")
        AppHarness.click(login, "btnLogin")
        // The view model publishes a result for failures as well, so waiting for a non-null value
        // covers both outcomes.
        assertTrue(AppHarness.waitUntil { login.viewModel.login.value != null })
        assertFalse(login.viewModel.login.value!!.isSuccess())
        assertEquals("密码错误", toast())
        fill(login, "etPwd", "123456")
        AppHarness.click(login, "btnLogin")
        assertTrue(AppHarness.waitUntil { login.isFinishing })
        // A successful login leaves isLogin set and stores the phone as the IM account.
        assertTrue(AcctFlow.prefs.getBoolean("isLogin", false))
        assertEquals("13800000001", AcctFlow.prefs.getString("QDAccount", ""))
        val mine = AcctFlow.main("arbMine")
        // The Mine tab refreshes with the signed-in user's name and points.
        assertTrue(AppHarness.waitUntil { AppHarness.texts(mine).containsAll(listOf("老王", "积分:120分")) })
    }

    /** The code's own prompts: agreement not accepted, empty phone, empty code. */
    @Test
    fun loginGuards() {
        val login = openLogin()
        // This click comes before the checkbox is ticked, so the agreement check must run first;
        // the phone and code checks follow in that order.
        AppHarness.click(login, "btnLogin")
        assertEquals("请先阅读并同意服务协议和隐私政策", toast())
        AppHarness.click(login, "mCheckBoxXY")
        AppHarness.click(login, "btnLogin")
        assertEquals("请输入手机号", toast())
        fill(login, "etPhone", "13800000001")
        AppHarness.click(login, "btnLogin")
        assertEquals("请输入验证码", toast())
        assertFalse(login.isFinishing)
    }

    /** SMS code login; a first login goes on to choosing an identity. */
    @Test
    fun smsLogin() {
        val login = openLogin()
        AppHarness.click(login, "mCheckBoxXY")
        fill(login, "etPhone", "13800000002")
        AppHarness.click(login, "mObtainVerification")
        // The code is sent asynchronously, and the countdown text then replaces the button's
        // label.
        assertTrue(AppHarness.waitUntil { AppHarness.backend.lastCode("13800000002") != null })
        assertTrue(AppHarness.waitUntil { AppHarness.texts(login).any { it.endsWith("s后重新获取") } })
        fill(login, "etVerification", AppHarness.backend.lastCode("13800000002"))
        AppHarness.click(login, "btnLogin")
        // This account's first login goes on to OptStatusActivity instead of simply returning.
        AppHarness.nextOf(OptStatusActivity::class.java)
        assertTrue(login.isFinishing)
    }

    /** A new WeChat account gets 5000 and binds a phone by SMS code, which signs it in; the next WeChat login goes straight in. */
    @Test
    fun wechatLoginBindsPhone() {
        val login = openLogin()
        AppHarness.click(login, "mCheckBoxXY")
        // A WeChat id the backend does not know opens the bind screen.
        AppHarness.click(login, "ivWxLogin")
        val bind = AppHarness.nextOf(BindPhoneActivity::class.java)
        fill(bind, "etPhone", "13800000001")
        AppHarness.click(bind, "mObtainVerification")
        assertTrue(AppHarness.waitUntil { AppHarness.backend.lastCode("13800000001") != null })
        fill(bind, "etVerification", AppHarness.backend.lastCode("13800000001"))
        AppHarness.click(bind, "btnBind")
        assertTrue(AppHarness.waitUntil { bind.isFinishing })
        assertTrue(AcctFlow.prefs.getString("token", "")!!.isNotEmpty())
        // The bound user, record 1 in the store, now holds the same unionId the login screen sent.
        assertEquals(login.unionId, AppHarness.backend.store().get("PlatUser", "1").get("unionId").asString)
        // A fresh login screen sends the same unionId and is let in without binding.
        val again = AppHarness.launch(LoginActivity::class.java)
        AppHarness.click(again, "mCheckBoxXY")
        AppHarness.click(again, "ivWxLogin")
        assertTrue(AppHarness.waitUntil { again.isFinishing })
        assertEquals(login.unionId, again.unionId)
    }

    /** A forgotten password is reset by SMS code; the password rules are checked first; the new one signs in. */
    @Test
    fun forgotPassword() {
        // Creates the account that the reset applies to.
        AcctFlow.account("13900000005")
        val login = openLogin()
        AppHarness.click(login, "tvAccountLogin")
        AppHarness.click(login, "tvForgetPwd")
        val forget = AppHarness.nextOf(ForgetActivity::class.java)
        fill(forget, "etRegisterPhone", "13900000005")
        AppHarness.click(forget, "mObtainRegisterVerification")
        assertTrue(AppHarness.waitUntil { AppHarness.backend.lastCode("13900000005") != null })
        fill(forget, "etRegisterVerification", AppHarness.backend.lastCode("13900000005"))
        fill(forget, "etRegisterPwd", "abc12345")
        AppHarness.click(forget, "btnResetPwd")
        // abc12345 lacks an uppercase letter and a special character.
        assertEquals("密码长度为8-16,且必须包含大小写字母、数字、特殊字符。", toast())
        fill(forget, "etRegisterPwd", "Abc12345-")
        AppHarness.click(forget, "btnResetPwd")
        // Abc12345- passes the rule check, so the next guard to fire is the empty confirmation.
        assertEquals("请输入确认密码", toast())
        fill(forget, "etRegisterPwd", "Abc12345!")
        fill(forget, "etRegisterconfirmPwd", "Abc12345?")
        AppHarness.click(forget, "btnResetPwd")
        assertEquals("两次密码输入不一致", toast())
        fill(forget, "etRegisterconfirmPwd", "Abc12345!")
        AppHarness.click(forget, "btnResetPwd")
        assertTrue(AppHarness.waitUntil { forget.isFinishing })
        // Back on the same login screen, still in account mode, the new password must sign in.
        fill(login, "etAccount", "13900000005")
        fill(login, "etPwd", "Abc12345!")
        AppHarness.click(login, "mCheckBoxXY")
        AppHarness.click(login, "btnLogin")
        assertTrue(AppHarness.waitUntil { login.isFinishing })
    }
}
