package com.brivitor.nongfu.view.seek

import com.brivitor.nongfu.AppHarness
import com.brivitor.nongfu.AppHarness.texts
import com.galvimex.core.App
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SeekTest {
    @Before
    fun setUp() = AppHarness.setUp()

    @Test
    fun hubListsAuditedQuestions() {
        val hub = AppHarness.launch(FarmingSeekActivity::class.java)
        assertTrue(AppHarness.waitUntil { "玉米叶片发黄怎么办" in texts(hub) })
        println(texts(hub))
    }
}
