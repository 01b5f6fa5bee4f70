/*
 * Walks the user's own questions. Clicking the first row opens the detail, whose star bar must
 * show 5 and whose follow-up button opens AgainAskActivity. A separately launched praise screen
 * must then list four rows and show 赞.
 */
package com.brivitor.nongfu.view.news

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.AppHarness.texts
import com.brivitor.nongfu.R
import com.brivitor.nongfu.widget.StarRatingBar
import com.galvimex.core.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MySeekTest {
    @Before
    fun setUp() = AppHarness.setUp()

    @Test
    fun myQuestionsLeadToDetailAndFollowUpAndPraiseLists() {
        val mine = AppHarness.launch(MySeekActivity::class.java)
        // getChildAt(0) is null when the list has no laid-out rows, so this needs the rows bound
        // by the time launch returns.
        mine.findViewById<RecyclerView>(R.id.rvSeek).getChildAt(0).findViewById<View>(R.id.rlSeekOnclick).performClick()
        val detail = AppHarness.nextOf(MySeekDetailActivity::class.java)
        assertEquals(5f, detail.findViewById<StarRatingBar>(R.id.mStarRatingBar).starMark)
        AppHarness.click(detail, "tvAgainAsk")
        AppHarness.nextOf(AgainAskActivity::class.java)
        val praise = AppHarness.launch(PraiseActivity::class.java)
        assertTrue("赞" in texts(praise))
        assertEquals(4, praise.findViewById<RecyclerView>(R.id.rvParise).adapter!!.itemCount)
    }
}
