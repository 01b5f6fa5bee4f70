package com.brivitor.nongfu.view.webview

import android.app.Activity
import com.just.agentweb.AgentWeb

/**
 * 网页 JS 桥的基类：子类的 @JavascriptInterface 方法以 "Android" 注入页面
 */
open class AndroidInterface(agentWeb: AgentWeb, activity: Activity)
