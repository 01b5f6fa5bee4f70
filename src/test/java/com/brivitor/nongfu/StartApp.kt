package com.brivitor.nongfu

import android.app.Activity
import android.content.Intent
import com.brivitor.nongfu.view.splash.LaunchActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start (README): the manifest's Application and launcher activity under Robolectric, with the
 * stand-in servers. Runs the main looper through its timers, follows each activity the app starts
 * and prints every screen it reaches with the texts it shows. Not a test: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        AppHarness.setUp()
        println("== backend stand-in ${AppHarness.backend.url()}, IM stand-in 127.0.0.1:${AppHarness.im.port()}")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(AppHarness.app, LaunchActivity::class.java.name)
        var screen: Activity? = AppHarness.launch(LaunchActivity::class.java, launcher)
        var seconds = 0
        while (screen != null && seconds < 30) {
            print(screen)
            var next: Activity? = null
            while (next == null && seconds < 30) {
                AppHarness.idle(1000)
                seconds++
                next = AppHarness.next()
            }
            screen = next
        }
    }

    private fun print(activity: Activity) {
        println("== screen ${activity.javaClass.name}")
        AppHarness.texts(activity).forEach { println("   $it") }
        AppHarness.showingDialogs().forEach { dialog ->
            println("   -- dialog")
            AppHarness.texts(dialog).forEach { println("      $it") }
        }
    }
}
