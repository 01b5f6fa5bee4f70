package com.brivitor.nongfu

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView
import com.brivitor.nongfu.respository.api.RequestLoginParams
import com.brivitor.nongfu.respository.api.UserApi
import com.brivitor.nongfu.respository.data.UserLocalData
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Steps the seek and register tests share: a sign-in, a picked photo, an accepted agreement, a picked region. */
object SeekSupport {
    /** Signs in an account of the test's own (made on first use), so the seeded accounts stay as they are. */
    fun logIn(phone: String) {
        if (AppHarness.backend.store().find("PlatUser", JsonObject().apply { addProperty("mobile", phone) }, false).isEmpty()) {
            AppHarness.backend.store().put("PlatUser", """{"memberName":"$phone","mobile":"$phone","password":"MTIzNDU2","roleId":"8","platRoleId":"8","firstLogin":"0","status":1}""")
        }
        AppHarness.signIn(phone)
    }

    /** Clicks [open], takes the album in the photo sheet and hands a local file back as the pick. */
    fun pickPhoto(activity: Activity, open: View) {
        open.performClick()
        AppHarness.click(activity, "ll_choose_photo")
        val file = File(activity.cacheDir, "p${System.nanoTime()}.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1)) }
        answer(activity, Intent().putStringArrayListExtra("selectItems", arrayListOf(file.path)))
        settle()
    }

    /** Runs the looper until no HTTP call of the app is under way. */
    fun settle() = repeat(2) {
        AppHarness.idle(200)
        AppHarness.waitUntil { RetrofitFactory.client.dispatcher().runningCallsCount() == 0 }
    }

    /** The agreement screen answers "result" true, as its agree button does. */
    fun agree(activity: Activity, box: View) {
        box.performClick()
        answer(activity, Intent().putExtra("result", true))
    }

    /** Answers the activity's last started-for-result screen with [data]. */
    fun answer(activity: Activity, data: Intent) {
        AppHarness.idle()
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(AppHarness.app).nextStartedActivity
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data)
        AppHarness.idle()
    }

    /** Opens the region picker with [open] and taps the rows named [names], level by level. */
    fun pickRegion(activity: Activity, open: View, vararg names: String) {
        open.performClick()
        for (name in names) {
            var list: ListView? = null
            var row = -1
            AppHarness.waitUntil {
                list = AppHarness.showingDialogs().firstNotNullOfOrNull { d -> find(d.window!!.decorView) }
                row = list?.let { l -> (0 until l.count).firstOrNull { l.getItemAtPosition(it).toString() == name } } ?: -1
                row >= 0
            }
            list!!.performItemClick(null, row, 0)
            AppHarness.idle()
        }
        AppHarness.idle(300)
    }

    private fun find(v: View): ListView? = v as? ListView
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
}
