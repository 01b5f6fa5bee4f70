package com.brivitor.nongfu

import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.Shadows.shadowOf

/** The shop tests' helpers: sign-in at the backend stand-in, a host for a fragment, list rows, started screens. */
object ShopTests {

    fun <T : Fragment> host(fragment: T): T {
        val activity = AppHarness.launch(FragmentActivity::class.java)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        AppHarness.idle()
        return fragment
    }

    /** In the list row that shows [text] (the innermost one), the view with the id named [idName]. */
    fun row(root: View, idName: String, text: String): View {
        val id = AppHarness.app.resources.getIdentifier(idName, "id", AppHarness.app.packageName)
        val rows = mutableListOf<View>()
        fun walk(v: View) {
            if (v.parent is RecyclerView || v.parent is AbsListView) rows += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        for (r in rows.asReversed()) {
            if (AppHarness.texts(r).any { it.contains(text) }) (if (r.id == id) r else r.findViewById<View>(id))?.let { return it }
        }
        throw AssertionError("no row with $idName showing $text in ${AppHarness.texts(root)}")
    }

    fun <T : View> find(root: View, cls: Class<T>): T {
        if (cls.isInstance(root)) return cls.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) runCatching { return find(root.getChildAt(i), cls) }
        throw AssertionError("no ${cls.simpleName}")
    }

    fun click(root: View, idName: String, text: String) {
        row(root, idName, text).performClick()
        AppHarness.idle()
    }

    /** Waits for [text] to show under [root]. */
    fun shows(root: () -> View?, text: String, ms: Long = 5000): Boolean =
        AppHarness.waitUntil(ms) { AppHarness.texts(root()).any { it.contains(text) } }

    /** The next screen the app started (not brought up). */
    fun started(): Intent = AppHarness.run { waitUntil { shadowOf(app).peekNextStartedActivity() != null } }
        .let { shadowOf(AppHarness.app).nextStartedActivity ?: throw AssertionError("no screen started") }
}
