// Stand-in for update_app_kotlin (not served here): written from the app's calls.
package com.vector.update_app_kotlin

import android.app.Activity
import android.app.AlertDialog
import com.vector.update_app.HttpManager
import com.vector.update_app.UpdateAppBean

/** Steps of an update check, set as lambdas (parseJson { }, noNewApp { }, ...) or by overriding. */
open class Callback {
    private var parse: ((String) -> UpdateAppBean)? = null
    private var noNew: (() -> Unit)? = null
    private var before: (() -> Unit)? = null
    private var after: (() -> Unit)? = null

    fun parseJson(block: (String) -> UpdateAppBean) { parse = block }
    fun noNewApp(block: () -> Unit) { noNew = block }
    fun onBefore(block: () -> Unit) { before = block }
    fun onAfter(block: () -> Unit) { after = block }

    open fun parseJson(json: String): UpdateAppBean = parse?.invoke(json) ?: UpdateAppBean()
    open fun noNewApp() { noNew?.invoke() }
    open fun onBefore() { before?.invoke() }
    open fun onAfter() { after?.invoke() }
}

fun Activity.updateApp(updateUrl: String, httpManager: HttpManager, block: UpdateOptions.() -> Unit) =
    UpdateAppManager(this, updateUrl, httpManager).also { UpdateOptions().apply(block) }

@JvmName("updateAppOf")
fun updateApp(activity: Activity, updateUrl: String, httpManager: HttpManager, block: UpdateOptions.() -> Unit) =
    activity.updateApp(updateUrl, httpManager, block)

/**
 * Asks the update url through the app's HttpManager and hands the answer to the callback; when the
 * callback's bean says there is an update, shows it in a plain dialog (nothing is downloaded).
 */
class UpdateAppManager(
    private val activity: Activity,
    private val updateUrl: String,
    private val httpManager: HttpManager
) {
    fun checkNewApp(callback: Callback) {
        callback.onBefore()
        httpManager.asyncGet(updateUrl, emptyMap(), object : HttpManager.Callback {
            override fun onResponse(result: String) = activity.runOnUiThread {
                callback.onAfter()
                val bean = try {
                    callback.parseJson(result)
                } catch (e: RuntimeException) {
                    UpdateAppBean()
                }
                if (!bean.isUpdate) return@runOnUiThread callback.noNewApp()
                if (activity.isFinishing) return@runOnUiThread
                AlertDialog.Builder(activity)
                    .setTitle("发现新版本 ${bean.newVersion ?: ""}")
                    .setMessage(listOfNotNull(bean.targetSize?.let { "大小：$it" }, bean.updateLog).joinToString("\n"))
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }

            override fun onError(error: String) = activity.runOnUiThread {
                callback.onAfter()
                callback.noNewApp()
            }
        })
    }
}
