// Stand-in for AgentWeb's sample base activity (not served here): written from the app's calls.
package com.just.base

import android.graphics.Color
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient

/** An activity showing getUrl() in an AgentWeb inside getAgentWebParent(), built with the content view. */
abstract class BaseAgentWebActivity : AppCompatActivity() {
    private var agentWeb: AgentWeb? = null

    protected abstract fun getAgentWebParent(): ViewGroup

    open fun getUrl(): String? = null

    /** Called with each page title. */
    open fun setTitle(view: WebView?, title: String?) {}

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        getAgentWeb()
    }

    fun getAgentWeb(): AgentWeb = agentWeb ?: AgentWeb.with(this)
        .setAgentWebParent(getAgentWebParent(), ViewGroup.LayoutParams(-1, -1))
        .useDefaultIndicator(Color.parseColor("#23cd68"), 2)
        .setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) = setTitle(view, title)
        })
        .createAgentWeb()
        .ready()
        .go(getUrl())
        .also { agentWeb = it }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
        agentWeb?.handleKeyEvent(keyCode, event) == true || super.onKeyDown(keyCode, event)

    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }
}
