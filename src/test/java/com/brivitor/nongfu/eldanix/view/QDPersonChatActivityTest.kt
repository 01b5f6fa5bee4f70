package com.brivitor.nongfu.eldanix.view

import android.app.Activity
import android.widget.EditText
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.R
import com.brivitor.nongfu.eldanix.ImKit
import com.eldanix.base.database.QDMessageDao
import com.galvimex.core.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class QDPersonChatActivityTest {

    @Before
    fun setUp() = AppHarness.setUp()

    /** J37: customer service is assigned, the chat screen sends a text and shows the answer, both stored. */
    @Test
    fun chatWithAssignedCustomerService() {
        val me = ImKit.signIn()
        val kefu = ImKit.Peer("kefu01")
        val assigned = ImKit.post("/api/1.0/socket/customerAssignment")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        QDPersonChatActivity.start(host, assigned.get("account").asString, assigned.get("userName").asString)
        val chat = AppHarness.nextOf(QDPersonChatActivity::class.java)
        assertTrue(AppHarness.texts(chat).contains("客服小农"))

        chat.findViewById<EditText>(R.id.etEditInfo).setText("我要买化肥")
        AppHarness.click(chat, "tvSend")
        assertTrue(AppHarness.waitUntil { kefu.texts() == listOf("我要买化肥") })

        kefu.sendText(me, "请问要多少")
        assertTrue(AppHarness.waitUntil { AppHarness.texts(chat).contains("请问要多少") })
        val stored = QDMessageDao.getInstance().getMessagesByAccount("kefu01")
        assertEquals(listOf("我要买化肥" to 0, "请问要多少" to 1), stored.map { it.text to it.direction })
        kefu.close()
    }
}
