package com.brivitor.nongfu

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.brivitor.nongfu.respository.UserRepository
import com.brivitor.nongfu.respository.bean.LoginBean
import com.eldanix.base.QDClient
import com.eldanix.base.client.QDIMClient
import com.eldanix.base.database.QDDbHelper
import com.eldanix.base.service.QDIMService
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.backend.BackendServer
import stub.im.ImServer
import java.time.Duration

/**
 * The app as Android runs it, for the tests and the start: the stand-in servers (started once per JVM),
 * the "server" and "imServer" settings pointed at them, the IM service bound, the main looper run
 * through its timers, each started service run and each started activity followed.
 */
object AppHarness {
    val backend: BackendServer by lazy { BackendServer.start(0) }
    val im: ImServer by lazy { ImServer.start(0) }

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Settings and the IM service for a fresh application; the SDK's singletons start afresh. */
    fun setUp() {
        for (c in listOf(QDClient::class.java, QDIMClient::class.java, QDDbHelper::class.java)) {
            c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("server", backend.url())
            .putString("imServer", "127.0.0.1:${im.port()}")
            .commit()
        val service = Robolectric.setupService(QDIMService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, QDIMService::class.java), service.onBind(null)
        )
    }

    fun <T : Activity> launch(activity: Class<T>, intent: Intent? = null): T {
        val controller = if (intent == null) Robolectric.buildActivity(activity) else Robolectric.buildActivity(activity, intent)
        return controller.setup().get().also { idle() }
    }

    /** Runs the main looper for [ms] of its clock, letting the IO threads (HTTP, IM) work in between. */
    fun idle(ms: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        var left = ms
        do {
            runStartedServices()
            looper.idle()
            Thread.sleep(10)
            looper.idle()
            val step = minOf(left, 100)
            if (step > 0) looper.idleFor(Duration.ofMillis(step))
            left -= step
        } while (left > 0)
    }

    /** Creates and starts each service the app started, as Android does (an intent without a component by its intent-filter). */
    private fun runStartedServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            val name = intent.component?.className ?: app.packageManager.resolveService(intent, 0)!!.serviceInfo.name
            Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java), intent).create().startCommand(0, 1)
        }
    }

    /** Idles until [condition] holds, for at most [ms] of real time. */
    fun waitUntil(ms: Long = 5000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            idle(100)
            if (condition()) return true
        }
        return condition()
    }

    /** The next activity the app started, created and resumed as Android would; null if none. */
    fun next(): Activity? {
        val intent = shadowOf(app).nextStartedActivity ?: return null
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return launch(cls, intent)
    }

    /** Waits for the app to start an activity of [cls] and brings it up. */
    fun <T : Activity> nextOf(cls: Class<T>, ms: Long = 5000): T {
        var found: Activity? = null
        waitUntil(ms) {
            found = next()
            found != null && cls.isInstance(found)
        }
        return cls.cast(found ?: throw AssertionError("${cls.simpleName} was not started"))
    }

    fun showingDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** The texts a view tree shows, in order (hints of empty fields in brackets). */
    fun texts(view: View?): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView) {
                val text = v.text?.toString().orEmpty()
                if (text.isNotBlank()) out += text.trim()
                else if (v is EditText && !v.hint.isNullOrBlank()) out += "[${v.hint}]"
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        view?.let { walk(it) }
        return out
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(dialog: Dialog): List<String> = texts(dialog.window?.decorView)

    /** Clicks the view with the id named [name] in the activity or a showing dialog. */
    fun click(activity: Activity, name: String) {
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        val view = showingDialogs().asReversed().firstNotNullOfOrNull { it.findViewById<View>(id) }
            ?: activity.findViewById(id) ?: throw AssertionError("no view $name")
        view.performClick()
        idle()
    }

    /** Signs [phone] in at the backend stand-in through the app's own login (password 123456): token, user and phone kept as the app keeps them. */
    fun signIn(phone: String = "13800000001"): LoginBean = runBlocking { UserRepository().login(phone, "MTIzNDU2") }.data!!

    /** Clicks the shown text [text] (the clickable view around it) in the newest showing dialog, else in the activity. */
    fun tap(activity: Activity, text: String) {
        fun find(v: View): View? = if (v.visibility != View.VISIBLE) null
            else if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var hit: View? = null
        waitUntil {
            val roots = showingDialogs().asReversed().map { it.window!!.decorView } + activity.window.decorView
            hit = roots.firstNotNullOfOrNull { find(it) }
            hit != null
        }
        var target = hit ?: throw AssertionError("no text $text")
        while (!target.hasOnClickListeners() && target.parent is View) target = target.parent as View
        target.performClick()
        idle()
    }
}
