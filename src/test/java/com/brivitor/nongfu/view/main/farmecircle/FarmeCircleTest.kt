/*
 * Walks the circle screens. FarmeCircleActivity shows different titles with and without type 1,
 * and from one row of the type-1 list the test follows on to circle detail, chat, posting and the
 * review-status screen. nextOf checks which activity each click started.
 */
package com.brivitor.nongfu.view.main.farmecircle

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.AppHarness.app
import com.brivitor.nongfu.AppHarness.texts
import com.brivitor.nongfu.R
import com.galvimex.core.App
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class FarmeCircleTest {
    @Before
    fun setUp() = AppHarness.setUp()

    @Test
    fun circleOpensPostsChatAndPosting() {
        assertTrue("我的圈子" in texts(AppHarness.launch(FarmeCircleActivity::class.java)))
        val circle = AppHarness.launch(FarmeCircleActivity::class.java, Intent(app, FarmeCircleActivity::class.java).putExtra("type", 1))
        assertTrue("农业圈" in texts(circle))
        // The second laid-out row is used, and the same row view serves both the detail click and
        // the chat click.
        val row = circle.findViewById<RecyclerView>(R.id.mRecyclerView).getChildAt(1)
        row.findViewById<View>(R.id.llFarmeOnclick).performClick()
        AppHarness.nextOf(CircleDetailActivity::class.java)
        row.findViewById<View>(R.id.tvChat).performClick()
        assertTrue("聊天" in texts(AppHarness.nextOf(FarmeChatActivity::class.java)))
        AppHarness.click(circle, "ivCircleAdd")
        val send = AppHarness.nextOf(SendCircleActivity::class.java)
        AppHarness.click(send, "tvSendCircleInfo")
        AppHarness.nextOf(ExamineStatusActivity::class.java)
        // The first send opens ExamineStatusActivity. A second send on the same screen finishes
        // it.
        AppHarness.click(send, "tvSendCircleInfo")
        assertTrue(send.isFinishing)
    }
}
