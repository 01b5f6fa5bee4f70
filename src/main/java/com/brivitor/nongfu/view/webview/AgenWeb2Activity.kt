/*
 * Web page screen built on BaseAgentWebActivity. The caller passes a URL as the "url" extra, which
 * getUrl hands to the base class, and the page is hosted inside llWebviewContent. A JavaScript
 * object named "Android" is exposed to loaded pages, and every page title is copied into the
 * toolbar with the stored district appended.
 */
package com.brivitor.nongfu.view.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.just.base.BaseAgentWebActivity
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.data.UserLocalData
import com.galvimex.core.common.StatusBarUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startAnimation

open class AgenWeb2Activity : BaseAgentWebActivity() {
    companion object {
        private const val TAG = "AgenWeb2Activity"
        /**
         * The "url" key written here must match the key getUrl reads.
         */
        fun start(activity: Context, url: String) {
            val intent = Intent(activity, AgenWeb2Activity::class.java).apply {
                putExtra("url", url)
            }
            activity.startAnimation(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agen_web2)
        StatusBarUtil.setDarkMode(this)
        // Pages can call methods of AndroidInterfaceS through the global name "Android".
        getAgentWeb().jsInterfaceHolder.addJavaObject("Android", AndroidInterfaceS(getAgentWeb(), this))
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            finishAnimation()
        }
    }

    override fun getAgentWebParent(): ViewGroup {
        return findViewById(R.id.llWebviewContent)
    }

    override fun getUrl(): String? {
        // Returns null when the activity was started without a "url" extra.
        val url = intent.getStringExtra("url")
        Log.d(TAG, "getUrl: $url")
        return url
    }

    override fun setTitle(view: WebView?, title: String?) {
        super.setTitle(view, title)
        // Title "Home" with district "North" shows "Home-North"; a null title is printed as
        // "null".
        findViewById<TextView>(R.id.tvToolBarTitle).text = "$title-${UserLocalData.getdistrict()}"
    }
}
