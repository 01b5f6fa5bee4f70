/*
 * Tests NewFragment, the messages tab, hosted alone in a bare FragmentActivity. Each test signs in
 * to the IM server through ImKit, has the peer kefu01 send one text, and waits until QDSessionDao
 * holds that session before the fragment is added, so the session list has a row on first load.
 * The first test checks the full text order and opening the chat. The second deletes the row and
 * checks both the list and the session store.
 */
package com.brivitor.nongfu.view.main.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.R
import com.brivitor.nongfu.eldanix.ImKit
import com.brivitor.nongfu.eldanix.view.QDPersonChatActivity
import com.eldanix.base.database.QDSessionDao
import com.galvimex.core.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class NewFragmentTest {

    @Before
    fun setUp() = AppHarness.setUp()

    /** Notice counts from the backend, the chat session with the peer's backend name and unread count; a tap opens the chat. */
    @Test
    fun messagesTabShowsNoticesAndSessions() {
        val me = ImKit.signIn()
        val kefu = ImKit.Peer("kefu01")
        kefu.sendText(me, "化肥到了")
        assertTrue(AppHarness.waitUntil { QDSessionDao.getInstance().getSessionById("kefu01") != null })

        // setup() brings the host to resumed, and commitNow adds the fragment at once, so its
        // views exist before the waits.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, NewFragment()).commitNow()
        assertTrue(AppHarness.waitUntil { AppHarness.texts(host).contains("客服小农") })
        val texts = AppHarness.texts(host)
        // Times contain a colon and each row carries a 删除 action, so both are filtered out. What
        // remains is the notice counts 2 and 1, the backend name 客服小农 for kefu01, the last text
        // and its unread count 1.
        assertEquals(listOf("消息", "通知", "2", "赞", "1", "我的咨询", "客服小农", "化肥到了", "1"), texts.filter { it != "删除" && !it.contains(":") })

        val rows = host.findViewById<RecyclerView>(R.id.rvSession)
        // Child 0 is the only row, the kefu01 session.
        rows.getChildAt(0).findViewById<View>(R.id.rlNewOnclick).performClick()
        val chat = AppHarness.nextOf(QDPersonChatActivity::class.java)
        assertEquals("kefu01", chat.intent.getStringExtra("chatId"))
        assertTrue(AppHarness.texts(chat).contains("化肥到了"))
        // Opening the chat clears the session's unread count from 1 to 0.
        assertEquals(0, QDSessionDao.getInstance().getSessionById("kefu01").point)
        kefu.close()
    }

    /** Deleting a session row removes the session; the list reloads without it. */
    @Test
    fun deletedSessionLeavesTheList() {
        val me = ImKit.signIn()
        val kefu = ImKit.Peer("kefu01")
        kefu.sendText(me, "化肥到了")
        assertTrue(AppHarness.waitUntil { QDSessionDao.getInstance().getSessionById("kefu01") != null })
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, NewFragment()).commitNow()
        assertTrue(AppHarness.waitUntil { AppHarness.texts(host).contains("客服小农") })

        host.findViewById<RecyclerView>(R.id.rvSession).getChildAt(0).findViewById<View>(R.id.tvDelete).performClick()
        assertTrue(AppHarness.waitUntil { !AppHarness.texts(host).contains("客服小农") })
        // The delete removes the stored session as well as the row.
        assertNull(QDSessionDao.getInstance().getSessionById("kefu01"))
        kefu.close()
    }
}
