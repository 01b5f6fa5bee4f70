package com.brivitor.nongfu

import android.app.Activity
import android.preference.PreferenceManager
import android.widget.EditText
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.view.main.MainActivity
import com.brivitor.nongfu.view.splash.LaunchActivity
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast

/** Steps the account tests share: typing, the last toast, the main screen at a tab, signing in through the screens. */
object AcctFlow {
    val prefs get() = PreferenceManager.getDefaultSharedPreferences(AppHarness.app)

    fun fill(activity: Activity, name: String, text: String) =
        activity.findViewById<EditText>(AppHarness.app.resources.getIdentifier(name, "id", AppHarness.app.packageName)).setText(text)

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The launcher on a later open (consent given): LaunchActivity, then the main screen, then the tab [tab] (e.g. "arbMine"). */
    fun main(tab: String = "arbMainPage"): MainActivity {
        prefs.edit().putBoolean("isShowAgree", false).putBoolean("isFirstOpen", false).commit()
        AppHarness.launch(LaunchActivity::class.java)
        AppHarness.idle(2100)
        return AppHarness.nextOf(MainActivity::class.java).also { AppHarness.click(it, tab) }
    }

    /** Mine tab, a tap that needs a login, the password login; returns the main screen below it. */
    fun login(phone: String = "13800000001", password: String = "123456"): MainActivity {
        val main = main("arbMine")
        AppHarness.click(main, "ivSetting")
        val login = AppHarness.nextOf(LoginActivity::class.java)
        AppHarness.click(login, "tvAccountLogin")
        AppHarness.click(login, "mCheckBoxXY")
        fill(login, "etAccount", phone)
        fill(login, "etPwd", password)
        AppHarness.click(login, "btnLogin")
        assertTrue(AppHarness.waitUntil { login.isFinishing })
        return main
    }
}
