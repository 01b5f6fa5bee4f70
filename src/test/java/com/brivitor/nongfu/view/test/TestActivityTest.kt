/*
 * Robolectric tests for the push test screen and for TestInterface.main. The first test registers
 * a fake launcher for the home and badge intents, presses btnOk, and hands the push service a
 * notice carrying an unread count. It then expects a badge broadcast with that count. The second
 * test captures standard output and expects exactly two lines.
 */
package com.brivitor.nongfu.view.test

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import com.brivitor.nongfu.AcctFlow
import com.brivitor.nongfu.AppHarness
import com.mpaas.mps.adapter.api.MPPush
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
class TestActivityTest {
    @Before
    fun setUp() = AcctFlow.setUp()

    /** The push test screen registers the local push receiver; a message with an unread count handed to the push service (-4) sets the launcher badge. */
    @Test
    fun badgePushSetsLauncherBadge() {
        val pm = shadowOf(AppHarness.app.packageManager)
        fun info(pkg: String) = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main" } }
        // A launcher package that resolves both the home intent and the badge broadcast, so the
        // badge code has a target to send to.
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), info("com.example.launcher"))
        pm.addResolveInfoForIntent(Intent("android.intent.action.BADGE_COUNT_UPDATE"), info("com.example.launcher"))
        val screen = AppHarness.launch(TestActivity::class.java)
        // Pressing OK is what registers the local push receiver, so it must come before the
        // service is started.
        AppHarness.click(screen, "btnOk")
        screen.startService(Intent(MPPush.ACTION).setPackage(screen.packageName).putExtra("key", "notice").putExtra("value", "1").putExtra("num", 7))
        AppHarness.idle()
        // The last badge broadcast is expected to carry the num extra, 7, as badge_count.
        assertEquals(7, shadowOf(AppHarness.app).broadcastIntents.last { it.action == "android.intent.action.BADGE_COUNT_UPDATE" }.getIntExtra("badge_count", 0))
    }

    /** TestInterface.main greets and checks a sample ID number. */
    @Test
    fun testInterfaceMain() {
        val out = ByteArrayOutputStream()
        val old = System.out
        // UTF-8 with autoflush, so the greeting's Chinese text decodes intact below.
        System.setOut(PrintStream(out, true, "UTF-8"))
        try {
            TestInterface.main(arrayOf())
        } finally {
            // Restores the real System.out even if main throws.
            System.setOut(old)
        }
        assertEquals(listOf("你好", "true"), out.toString("UTF-8").trim().lines())
    }
}
