package com.brivitor.nongfu

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.view.main.MainActivity
import com.brivitor.nongfu.view.splash.LaunchActivity
import org.junit.Assert.assertTrue
import org.litepal.LitePal
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Steps the account tests share: typing, the last toast, the main screen at a tab, signing in through the screens. */
object AcctFlow {
    val prefs get() = PreferenceManager.getDefaultSharedPreferences(AppHarness.app)

    /** AppHarness.setUp, and LitePal opens a fresh database (its statics outlive a test), so the first login is row 1. */
    fun setUp() {
        AppHarness.setUp()
        val db = LitePal::class.java.getDeclaredField("db").apply { isAccessible = true }
        (db.get(null) as SQLiteDatabase?)?.close()
        db.set(null, null)
        LitePal::class.java.getDeclaredField("context").apply { isAccessible = true }.set(null, null)
        (LitePal::class.java.getDeclaredField("tables").apply { isAccessible = true }.get(null) as MutableSet<*>).clear()
    }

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

    /** A customer account of the backend stand-in, password 123456 (sent BASE64). */
    fun account(phone: String) {
        val u = AppHarness.backend.store().put("PlatUser", """{"memberName":"$phone","mobile":"$phone","password":"MTIzNDU2",
            "nickName":"用户$phone","roleId":"8","platRoleId":"8","roleName":"一般用户","firstLogin":"1","count":"0","status":1}""")
        u.addProperty("platUserId", u.get("id").asString)
    }

    /** Taps the positive button of the topmost showing AlertDialog. */
    fun confirm() {
        (AppHarness.showingDialogs().last() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHarness.idle()
    }

    /** Hands the result [from] finished with to the activity that started it for a result. */
    fun result(from: Activity, to: Activity) {
        shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        AppHarness.idle()
    }
}
