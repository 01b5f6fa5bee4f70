/*
 * Robolectric tests for the web shell AgenWebActivity. They check that it sends signed-out users
 * to login, loads pages on the backend host and answers the page's JavaScript bridge. They also
 * check the address it builds for a push or deep link. The open helper launches the shell with an
 * intent and finds the WebView by walking the view tree. The returned shadow is used to read the
 * last loaded URL and the registered "Android" interface.
 */
package com.brivitor.nongfu.view.webview

import android.app.Activity
import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.eldanix.ImKit
import com.brivitor.nongfu.eldanix.view.QDPersonChatActivity
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.login.LoginActivity
import com.galvimex.core.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AgenWebActivityTest {

    /**
     * Its host is expected to be replaced by the backend URL, leaving only the
     * "#/pages/person/coupon" route.
     */
    private val page = "http://h5.agri-portal.example:10084/#/pages/person/coupon"

    @Before
    fun setUp() = AppHarness.setUp()

    /**
     * Depth-first search that returns the first WebView under view, or null when there is none.
     */
    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    /**
     * The !! fails the test at once if the launched shell holds no WebView.
     */
    private fun open(intent: Intent): Pair<AgenWebActivity, WebView> {
        val web = AppHarness.launch(AgenWebActivity::class.java, intent)
        return web to webView(web.window.decorView)!!
    }

    /** The shell asks for login first, then loads the page on the server and answers the page's bridge calls. */
    @Test
    fun webShellLoadsThePageAndServesTheBridge() {
        // A bare activity to call start from, as a caller in the app would.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AgenWebActivity.start(host, page)
        // Without a session, start is expected to open login instead of the shell.
        assertEquals(LoginActivity::class.java.name, shadowOf(AppHarness.app).nextStartedActivity.component!!.className)

        // Signs in to chat too; the returned id is the user's own chat id.
        val me = ImKit.signIn()
        AgenWebActivity.start(host, page)
        val (web, webView) = open(shadowOf(AppHarness.app).nextStartedActivity)
        assertEquals(AppHarness.backend.url() + "/#/pages/person/coupon", shadowOf(webView).lastLoadedUrl)
        val js = shadowOf(webView).getJavascriptInterface("Android") as AndroidInterfaceS
        assertTrue(js.checkIsLogin())
        // The H5 params start with the stored token followed by "@".
        assertTrue(js.getH5Params().startsWith(PreferenceManager.getDefaultSharedPreferences(AppHarness.app).getString("token", "") + "@"))

        // Chatting with one's own id shows a toast and must start no activity.
        js.goChatPage(me, "我")
        AppHarness.idle()
        assertEquals("无法自己和自己聊天", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(AppHarness.app).nextStartedActivity)
        js.goChatPage("kefu01", "客服小农")
        assertEquals("kefu01", AppHarness.nextOf(QDPersonChatActivity::class.java).intent.getStringExtra("chatId"))

        js.openPDFPreView("使用手册", AppHarness.backend.url() + "/files/none.pdf")
        assertTrue(AppHarness.texts(AppHarness.nextOf(PDFActivity::class.java)).contains("使用手册"))
        web.finish()
    }

    /** A push or deep link opens its page on the push host with the given params, or the user's own. */
    @Test
    fun pushLandingBuildsThePageAddress() {
        ImKit.signIn()
        val push = Intent(AppHarness.app, AgenWebActivity::class.java).putExtra("isPush", true)
        val (_, own) = open(Intent(push).putExtra("data", """{"loadUrl":"/pages/message/skOfficial"}"""))
        // Without loadParams, the user's own H5 params are appended as "?params=".
        assertTrue(shadowOf(own).lastLoadedUrl.endsWith("/#/pages/message/skOfficial?params=" + UserLocalData.getH5Params()))
        val (_, given) = open(Intent(push).putExtra("data", """{"loadUrl":"/pages/shop/detail?id=7","loadParams":"abc"}"""))
        // The route already has a query, so "&params=" is used, e.g. "/pages/shop/detail?id=7"
        // plus "abc" becomes "...?id=7&params=abc".
        assertTrue(shadowOf(given).lastLoadedUrl.endsWith("/#/pages/shop/detail?id=7&params=abc"))
    }
}
