/*
 * Drives the customer chat screen end to end against the IM server and the backend. Each test
 * signs in through ImKit and starts QDPersonChatActivity from a bare host activity. The first two
 * tests also bring the peer "kefu01" online. Results are read from three sides: the peer's
 * received frames, the texts on screen and the local QDMessageDao store. A picked file comes back
 * through startActivityForResult, and the tests hand that result back by hand.
 */
package com.brivitor.nongfu.eldanix.view

import android.app.Activity
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.R
import com.brivitor.nongfu.eldanix.ImKit
import com.eldanix.base.database.QDMessageDao
import com.galvimex.core.App
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class QDPersonChatActivityTest {

    /**
     * Runs before each test, so every test starts from the harness's fresh state.
     */
    @Before
    fun setUp() = AppHarness.setUp()

    /** Customer service is assigned, the chat screen sends a text and shows the answer, both stored; a revoked answer leaves its notice. */
    @Test
    fun chatWithAssignedCustomerService() {
        // The returned IM account is where the peer later addresses its reply and its revoke.
        val me = ImKit.signIn()
        val kefu = ImKit.Peer("kefu01")
        // The backend assigns a customer service account, and its account and name open the chat.
        val assigned = ImKit.post("/api/1.0/socket/customerAssignment")
        // Serves only as a context to start the chat from; the chat itself is taken from the
        // started intent.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        QDPersonChatActivity.start(host, assigned.get("account").asString, assigned.get("userName").asString)
        val chat = AppHarness.nextOf(QDPersonChatActivity::class.java)
        assertTrue(AppHarness.texts(chat).contains("客服小农"))

        chat.findViewById<EditText>(R.id.etEditInfo).setText("我要买化肥")
        AppHarness.click(chat, "tvSend")
        // The sent text reaches the peer as a 600 push, which texts() reads.
        assertTrue(AppHarness.waitUntil { kefu.texts() == listOf("我要买化肥") })

        kefu.sendText(me, "请问要多少")
        assertTrue(AppHarness.waitUntil { AppHarness.texts(chat).contains("请问要多少") })
        val stored = QDMessageDao.getInstance().getMessagesByAccount("kefu01")
        // Messages are stored in arrival order, with direction 0 for the sent text and 1 for the
        // received one.
        assertEquals(listOf("我要买化肥" to 0, "请问要多少" to 1), stored.map { it.text to it.direction })

        // Code 617 names the received message by the id the store gave it, and the chat replaces
        // that message with a revoke notice.
        kefu.send(617, """{"msgid":"${stored[1].msgId}","to":"$me"}""")
        assertTrue(AppHarness.waitUntil { AppHarness.texts(chat).contains("对方撤回了一条消息") })
        // the peer's status reaches this chat before the test ends, not in the next test's set-up
        assertTrue(AppHarness.waitUntil { AppHarness.texts(chat).contains("在线") })
        // Dropping the peer's socket is what turns its status to offline.
        kefu.close()
        assertTrue(AppHarness.waitUntil { AppHarness.texts(chat).contains("离线") })
    }

    /** A file picked in the chat is uploaded, sent with its address, and opens from its cell. */
    @Test
    fun fileIsPickedUploadedSentAndOpened() {
        ImKit.signIn()
        val kefu = ImKit.Peer("kefu01")
        // Written to the external storage root, where the picker lists it by name.
        File(Environment.getExternalStorageDirectory(), "报价单.pdf").writeText("%PDF-1.4 quote")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        QDPersonChatActivity.start(host, "kefu01", "客服小农")
        val chat = AppHarness.nextOf(QDPersonChatActivity::class.java)

        AppHarness.click(chat, "ivShowSheet")
        // The second child of the sheet is the function grid, and position 2 starts the file
        // picker for a result.
        val funcs = chat.findViewById<LinearLayout>(R.id.ll_chat_face_and_func).getChildAt(1) as GridView
        funcs.performItemClick(null, 2, 2)
        val request = shadowOf(chat).nextStartedActivityForResult
        // The picker is launched with the chat's own request intent, so its result can be handed
        // back.
        val picker = AppHarness.launch(QDFileActivity::class.java, request.intent)
        val list = picker.findViewById<android.widget.FrameLayout>(R.id.frame_layout).getChildAt(0) as ListView
        // first() throws NoSuchElementException if the file is not listed.
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it) == "报价单.pdf" }
        list.performItemClick(null, index, index.toLong())
        // Forwards the picker's result code and intent to the chat, as the system would.
        shadowOf(chat).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        assertTrue(AppHarness.waitUntil { kefu.received.any { it.first == 600 } })
        // The first entry of the first pushed list carries the uploaded file's name and a path
        // relative to the backend.
        val file = kefu.received.first { it.first == 600 }.second.getAsJsonArray("list")[0].asJsonObject.getAsJsonObject("file")
        assertEquals("报价单.pdf", file.get("name").asString)
        val url = AppHarness.backend.url() + file.get("url").asString
        assertEquals("%PDF-1.4 quote", OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body()!!.string())
        assertTrue(AppHarness.waitUntil { AppHarness.texts(chat).containsAll(listOf("报价单.pdf", "已上传")) })

        (chat.findViewById<TextView>(R.id.tv_name).parent.parent.parent as View).performClick()
        // Clicking the file cell must start the display screen.
        assertEquals(QDFileDisplayActivity::class.java.name, shadowOf(AppHarness.app).nextStartedActivity.component!!.className)
        kefu.close()
    }

    /** An empty file or a name without suffix is refused with its reason, and nothing is sent or stored. */
    @Test
    fun refusedFilesAreNotSent() {
        ImKit.signIn()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        QDPersonChatActivity.start(host, "kefu01", "客服小农")
        val chat = AppHarness.nextOf(QDPersonChatActivity::class.java)
        val dir = Environment.getExternalStorageDirectory()
        for ((file, reason) in listOf(File(dir, "空.txt").apply { writeText("") } to "文件大小为0",
                File(dir, "README").apply { writeText("x") } to "文件必须包含后缀名")) {
            // Calls the grid listener directly at position 2, skipping the sheet, to start the
            // picker.
            chat.onGridItemClickListener(2, 2, false)
            val request = shadowOf(chat).nextStartedActivityForResult
            shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, android.content.Intent().putExtra("selectedFile", file))
            AppHarness.idle()
            // After idling, each refusal must be the latest toast.
            assertEquals(reason, ShadowToast.getTextOfLatestToast())
        }
        // No peer is online in this test, so the empty store is the check that nothing went out.
        assertEquals(0, QDMessageDao.getInstance().getMessagesByAccount("kefu01").size)
    }
}
