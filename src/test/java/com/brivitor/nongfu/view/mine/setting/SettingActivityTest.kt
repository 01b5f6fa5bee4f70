/*
 * Exercises the settings screen and the screens it opens. Each test uses its own phone number, so
 * an account change in one test cannot affect another. settings() creates the account, logs in and
 * taps the gear. The tests then drive the screens with fill, click and nextOf and check the
 * outcome in toasts, the shared preferences and the backend store. When a change ends the session,
 * AcctFlow.result passes each finished screen's result back so that the chain of screens closes.
 */
package com.brivitor.nongfu.view.mine.setting

import android.widget.Button
import android.widget.TextView
import com.brivitor.nongfu.AcctFlow
import com.brivitor.nongfu.AcctFlow.fill
import com.brivitor.nongfu.AcctFlow.toast
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.AppHarness.click
import com.brivitor.nongfu.AppHarness.nextOf
import com.brivitor.nongfu.AppHarness.texts
import com.brivitor.nongfu.AppHarness.waitUntil
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.UserRepository
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.view.mine.feedback.FeedBackActivity
import com.brivitor.nongfu.view.mine.setting.userinfo.AccountSecurityActivity
import com.brivitor.nongfu.view.mine.setting.userinfo.CancellationActivity
import com.brivitor.nongfu.view.mine.setting.userinfo.ModifyPhoneActivity
import com.brivitor.nongfu.view.register.AgreeActivity
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.galvimex.core.widget.flowview.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    /**
     * A getter, so each use reads the store the backend holds at that moment.
     */
    private val store get() = AppHarness.backend.store()

    @Before
    fun setUp() = AcctFlow.setUp()

    /**
     * The account is created before login, and the screen returned by login is the one on which
     * ivSetting is tapped.
     */
    private fun settings(phone: String): SettingActivity {
        AcctFlow.account(phone)
        click(AcctFlow.login(phone), "ivSetting")
        return nextOf(SettingActivity::class.java)
    }

    /** The settings show the signed-in user and open the personal page; logging out drops the token here and at the server. */
    @Test
    fun userInfoAndLogout() {
        val setting = settings("13900000001")
        assertTrue(waitUntil { texts(setting).containsAll(listOf("用户13900000001", "会员账号：13900000001", "一般用户")) })
        click(setting, "rlUserInfo")
        assertTrue(nextOf(AgenWebActivity::class.java).intent.getStringExtra("url")!!.contains("/pages/person/person/index?params="))
        // The token is saved before logout so that it can be put back and tried against the server
        // afterwards.
        val token = AcctFlow.prefs.getString("token", "")
        click(setting, "btnExit")
        AcctFlow.confirm()
        assertTrue(waitUntil { setting.isFinishing })
        assertEquals("", AcctFlow.prefs.getString("token", ""))
        AcctFlow.prefs.edit().putString("token", token).commit()
        // Code 9999, the answer for a token the server no longer knows, shows that logout dropped
        // the token at the server as well as in the app.
        assertEquals(9999, runBlocking { UserRepository().requestUserDetailAsync() }.code)
    }

    /** A new phone number with its SMS code replaces the old one; the app asks for a new login. */
    @Test
    fun changePhone() {
        val setting = settings("13900000002")
        click(setting, "rlAccountSec")
        val security = nextOf(AccountSecurityActivity::class.java)
        assertTrue(texts(security).contains("13900000002"))
        click(security, "rlModifyPhone")
        val modify = nextOf(ModifyPhoneActivity::class.java)
        fill(modify, "etOldPhone", "13900000002")
        fill(modify, "etNewPhone", "13900000012")
        click(modify, "btnResetPhone")
        // Submitting without a code only shows a toast.
        assertEquals("请输入验证码", toast())
        click(modify, "mObtainVerification")
        // The code is read from the backend only after it has been sent for the new number.
        assertTrue(waitUntil { AppHarness.backend.lastCode("13900000012") != null })
        fill(modify, "etVerification", AppHarness.backend.lastCode("13900000012"))
        click(modify, "btnResetPhone")
        nextOf(LoginActivity::class.java)
        // Both checks are needed: the new number is stored, and no user with the old one is left.
        assertTrue(store.all("PlatUser").any { it.get("mobile").asString == "13900000012" })
        assertFalse(store.all("PlatUser").any { it.get("mobile").asString == "13900000002" })
    }

    /** The account is deleted only once the terms are ticked; the settings then log out. */
    @Test
    fun deleteAccount() {
        val setting = settings("13900000003")
        click(setting, "rlAccountSec")
        val security = nextOf(AccountSecurityActivity::class.java)
        click(security, "rlCancellation")
        val cancel = nextOf(CancellationActivity::class.java)
        click(cancel, "tvCancellation")
        // The terms link opens the agreement screen with id 29.
        assertEquals("29", nextOf(AgreeActivity::class.java).intent.getStringExtra("id"))
        // Submit stays disabled until mCheckBoxXY is ticked.
        assertFalse(cancel.findViewById<Button>(R.id.btnSubmit).isEnabled)
        click(cancel, "mCheckBoxXY")
        click(cancel, "btnSubmit")
        assertTrue(waitUntil { cancel.isFinishing })
        assertEquals("注销成功", toast())
        // Results are passed back in order, cancel to security and then security to settings. Each
        // screen finishes only after it gets the result of the screen it opened.
        AcctFlow.result(cancel, security)
        assertTrue(security.isFinishing)
        AcctFlow.result(security, setting)
        assertTrue(setting.isFinishing)
        assertEquals("", AcctFlow.prefs.getString("token", ""))
        assertNull(store.all("PlatUser").find { it.get("mobile").asString == "13900000003" })
    }

    /** Feedback is sent once typed, the push switch is kept, the terms page shows the agreement, the cache can be cleared. */
    @Test
    fun feedbackNoticesAboutCache() {
        val setting = settings("13900000004")
        click(setting, "rlFeedBack")
        val feedback = nextOf(FeedBackActivity::class.java)
        click(feedback, "btnSubmit")
        assertEquals("请选择问题类型", toast())
        // The second tag is chosen, and the stored feedback then has type 2.
        feedback.findViewById<TagFlowLayout>(R.id.tflFeed).getChildAt(1).performClick()
        fill(feedback, "etFeedBack", "地图加载慢")
        click(feedback, "btnSubmit")
        assertTrue(waitUntil { feedback.isFinishing })
        assertEquals("反馈成功", toast())
        assertTrue(store.all("SysFeedback").any { it.get("content").asString == "地图加载慢" && it.get("type").asInt == 2 })

        click(setting, "rlNewNotic")
        val notice = nextOf(NewNoticeActivity::class.java)
        click(notice, "sbPushNotice")
        // One tap stores PushIsOpen as false. The default true in this read makes the check fail
        // if the key was never written.
        assertFalse(AcctFlow.prefs.getBoolean("PushIsOpen", true))

        click(setting, "rlAbout")
        click(nextOf(AboutActivity::class.java), "rlServiceTerms")
        val agree = nextOf(AgreeActivity::class.java)
        assertTrue(waitUntil { texts(agree).contains("服务协议") })

        // A 2048-byte file is put in the cache directory so that the shown size has something to
        // drop when the cache is cleared.
        val cached = File(AppHarness.app.cacheDir, "picture.tmp").apply { writeBytes(ByteArray(2048)) }
        click(setting, "rlCommonSetting")
        val common = nextOf(CommonActivity::class.java)
        val size = common.findViewById<TextView>(R.id.tvCache)
        val before = size.text.toString()
        click(common, "rlClearCache")
        AcctFlow.confirm()
        assertFalse(cached.exists())
        // Only a change in the shown text is checked, not a particular size.
        assertFalse(before == size.text.toString())
    }
}
