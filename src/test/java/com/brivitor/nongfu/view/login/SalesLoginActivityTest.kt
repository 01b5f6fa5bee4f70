package com.brivitor.nongfu.view.login

import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.brivitor.nongfu.AcctFlow
import com.brivitor.nongfu.AcctFlow.fill
import com.brivitor.nongfu.AcctFlow.toast
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.AppHarness.click
import com.brivitor.nongfu.AppHarness.nextOf
import com.brivitor.nongfu.AppHarness.texts
import com.brivitor.nongfu.AppHarness.waitUntil
import com.brivitor.nongfu.view.main.MainActivity
import com.brivitor.nongfu.view.main.SaleMainActivity
import com.brivitor.nongfu.view.mine.setting.userinfo.SaleIdentityActivity
import com.brivitor.nongfu.view.mine.setting.userinfo.SaleUpdatePwdActivity
import com.brivitor.nongfu.view.mine.setting.userinfo.SaleUserInfoActivity
import com.brivitor.nongfu.view.webview.AgenWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SalesLoginActivityTest {
    @Before
    fun setUp() {
        AcctFlow.setUp()
    }

    /** Staff login: account and password, then the slider page reports its result through the JS bridge. */
    private fun staffLogin(jobNumber: String, password: String = "123456"): SalesLoginActivity {
        val login = AppHarness.launch(SalesLoginActivity::class.java)
        fill(login, "etPhone", jobNumber)
        fill(login, "etPwd", password)
        click(login, "btnLogin")
        assertTrue(AppHarness.showingDialogs().isNotEmpty())
        login.AndroidInterfaces().noticeVerResult(true)
        return login
    }

    /** A failed slider check sends nothing; staff sign in and get the workbench with tiles and to-dos; the badge worker runs. */
    @Test
    fun staffLoginAndWorkbench() {
        val login = AppHarness.launch(SalesLoginActivity::class.java)
        fill(login, "etPhone", "10001")
        fill(login, "etPwd", "654321")
        click(login, "btnLogin")
        login.AndroidInterfaces().noticeVerResult(false)
        AppHarness.idle(500)
        assertEquals("", AcctFlow.prefs.getString("token", ""))
        login.AndroidInterfaces().noticeVerResult(true)
        assertTrue(waitUntil { toast() == "密码错误" })
        staffLogin("10001")
        val work = nextOf(SaleMainActivity::class.java)
        assertTrue(waitUntil { texts(work).containsAll(listOf("李业务", "业务员", "销售部", "待审批", "代客下单", "采购验收", "王会计")) })
        val badge = { WorkManager.getInstance(AppHarness.app).getWorkInfosForUniqueWork("PUSHNUM").get().singleOrNull()?.state }
        assertTrue(waitUntil { badge() == WorkInfo.State.SUCCEEDED })
        AppHarness.tap(work, "采购验收")
        assertTrue(nextOf(AgenWebActivity::class.java).intent.getStringExtra("url")!!.contains("purchaseCheck/index?id=901"))
    }

    /** Staff switch into a customer identity, which signs in to the customer app. */
    @Test
    fun switchToCustomer() {
        AcctFlow.main() // the process starts at the manifest's launcher, which sets up the IM SDK the switch saves to
        staffLogin("10001")
        val work = nextOf(SaleMainActivity::class.java)
        click(work, "tvChooseRole")
        val identity = nextOf(SaleIdentityActivity::class.java)
        assertTrue(waitUntil { texts(identity).contains("一般用户") })
        AppHarness.tap(identity, "一般用户")
        nextOf(MainActivity::class.java)
        assertEquals("身份切换成功", toast())
        assertEquals("13800000001", AcctFlow.prefs.getString("loginName", ""))
    }

    /** The profile shows the staff member; a new password is checked, saved and asks for a new login; logging out returns to the login. */
    @Test
    fun profileAndPassword() {
        AppHarness.backend.store().put("SysUser", """{"jobNumber":"10002","password":"123456","trueName":"赵业务","mobile":"13900000102","roleName":"业务员","deptName":"市场部"}""")
        staffLogin("10002")
        click(nextOf(SaleMainActivity::class.java), "ivWorkPic")
        val profile = nextOf(SaleUserInfoActivity::class.java)
        assertTrue(texts(profile).containsAll(listOf("赵业务", "10002", "市场部", "13900000102")))
        click(profile, "rlUpdatePwd")
        val pwd = nextOf(SaleUpdatePwdActivity::class.java)
        fill(pwd, "etPasswordOld", "123456")
        fill(pwd, "etPasswordNew", "abc123")
        click(pwd, "btnUpdate")
        assertEquals("密码必须为8-30个字母或数字", toast())
        fill(pwd, "etPasswordNew", "abcd1234")
        fill(pwd, "etPasswordConfirm", "abcd1234")
        click(pwd, "btnUpdate")
        nextOf(SalesLoginActivity::class.java)
        assertTrue(AppHarness.backend.store().all("SysUser").any { it.get("jobNumber").asString == "10002" && it.get("password").asString == "abcd1234" })
        click(profile, "tvLogout")
        assertFalse(nextOf(SalesLoginActivity::class.java).isFinishing)
    }
}
