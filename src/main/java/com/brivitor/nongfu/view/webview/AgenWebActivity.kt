package com.brivitor.nongfu.view.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.PermissionInterceptor
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.eldanix.base.QDClient
import com.eldanix.base.config.QDStorePath
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.takephoto.BaseTakePhotoActivity
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.view.main.MainActivity
import com.brivitor.nongfu.viewmodel.NewViewModel
import com.galvimex.core.App
import com.galvimex.core.common.ActivityManager
import com.galvimex.core.common.LogUtil
import com.galvimex.core.common.PreferencesUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.extendclass.startAnimation
import com.umeng.socialize.UMShareAPI

import java.io.File

import me.leolin.shortcutbadger.ShortcutBadger

import org.json.JSONObject

class AgenWebActivity : BaseTakePhotoActivity() {

    private lateinit var mAgentWeb: AgentWeb
    private lateinit var mPreAgentWeb: AgentWeb.PreAgentWeb
    var url: String? = null
    var isHost: Boolean = false
    var isPushJoin: Boolean = false
    var isBrivitor: Boolean = false
    var isVideas = false
    var isCamera = true


    lateinit var viewModel: NewViewModel

    //文件上传
    private var mUploadCallbackAboveL: ValueCallback<Array<Uri>?>? = null
    private var mUploadCallbackAboveL2: ValueCallback<Array<Uri>?>? = null
    private var totalNum by PreferencesUtil("totalNum", 0)


    public fun setLandscapeScreen(isFullscreen: Boolean) {
        mAgentWeb.iVideo.setLandscapeScreen(isFullscreen)
    }

    private var mPermissionInterceptor = PermissionInterceptor { url, permissions, action ->
        LogUtil.i(TAG, "mUrl:" + url + "  permission:" + Gson().toJson(permissions) + " action:" + action)
        false
    }


    /**
     * 根据网页标题改变titleBar
     */
    private val mWebChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            var title = title
            if (findViewById<TextView?>(R.id.tvToolBarTitle) != null && !TextUtils.isEmpty(title) && title.length > 10) {
                title = title.substring(0, 10) + "..."
            }
            if (title == "brivitor"){
                findViewById<TextView>(R.id.tvToolBarTitle).setText("")
            }else{
                findViewById<TextView>(R.id.tvToolBarTitle).setText(title)
            }

        }

        /**
         * 选择文件
         */
        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>?>?, fileChooserParams: FileChooserParams?): Boolean {
            Log.d(TAG, "onShowFileChooser filePathCallback")

            if (null != fileChooserParams?.acceptTypes) {
                val acceptTypes = fileChooserParams!!.acceptTypes
                try {
                    if (acceptTypes[0].isNullOrEmpty()) {
                        isVideas = true
                        isCamera = true

                    } else {
                        isVideas = false
                        isCamera = false
                        for (typeTmp in acceptTypes) {
                            if (!TextUtils.isEmpty(typeTmp)) {
                                Log.d(TAG, "onShowFileChooser: typeTmp=$typeTmp")
                                if (typeTmp.contains("*/*")) {
                                    isVideas = true
                                    isCamera = true

                                } else {
                                    isVideas = isVideas || typeTmp.contains("video")
                                    isCamera = isCamera || typeTmp.contains("image")

                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    isCamera = true
                    isVideas = false
                }
            }
            val result: Boolean
            if (isVideas || isCamera) {
                mUploadCallbackAboveL = filePathCallback
                mUploadCallbackAboveL2 = filePathCallback
              getBottomSheetDialog()?.show()

                result = true
            } else {
                result = super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }

            return result
        }
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_agen_web
    }

    override fun handleView() {
        viewModel = ViewModelProvider(this).get(NewViewModel::class.java)
        setCrop(false)
        val data = intent.data
        isPushJoin = intent.getBooleanExtra("isPush", false)
        isHost = data?.host.equals("open2.brivitor.launcher.web")

        Log.d(TAG, "handleView: ${ActivityManager.isOpened()}")
        val isShowTitle: Boolean
        if ((data == null || !isHost) && !isPushJoin) {
            url = intent.getStringExtra("url")
            //储存是否展示标题栏
            isShowTitle = intent.getBooleanExtra("isShowTitle", false)
        } else {
            isBrivitor = true
            QDClient.getInstance().init(App.intance)
            QDStorePath.getInstance().setPathName("brivitor")
            val extra = intent.getStringExtra("data")
            Log.d(TAG, "handleView: $extra")

            val json = JSONObject(extra ?: "{}")
            var loadUrl = json.optString("loadUrl")
            var loadParams = json.optString("loadParams")


            loadParams = if (!loadParams.isNullOrEmpty()) {
                json.optString("loadParams")
            } else {
                UserLocalData.getH5Params()
            }

            url = if (loadUrl.contains("?")) {
                "http://im.webapp.example:10084/#"+loadUrl+"&params="+loadParams
            } else {
                "http://im.webapp.example:10084/#"+loadUrl+"?params="+loadParams
            }

            isPushJoin = true

            //获取未读信息
            viewModel.requestNoReadNewNumAsync()
            isShowTitle = false
        }
        Log.d(TAG, "isBrivitor: $isBrivitor")

        isShowToolbar(isShowTitle)
        LogUtil.i(TAG, url.toString())
        mPreAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById<LinearLayout>(R.id.llWebviewContent), ViewGroup.LayoutParams(-1, -1))
                .useDefaultIndicator(ContextCompat.getColor(this, R.color.colorAccent), 2)
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(object : WebViewClient() {})
                .setPermissionInterceptor(mPermissionInterceptor)
                .isInterceptUnkownUrl(false)
                .createAgentWeb()
                .ready()
        mAgentWeb = mPreAgentWeb.go(url)


        //webView过度滚动
        mAgentWeb.webCreator.webView.overScrollMode = View.OVER_SCROLL_NEVER
        mAgentWeb.agentWebSettings.webSettings.builtInZoomControls = true
        mAgentWeb.agentWebSettings.webSettings.useWideViewPort = true
        mAgentWeb.agentWebSettings.webSettings.builtInZoomControls = true
        mAgentWeb.agentWebSettings.webSettings.displayZoomControls = false
        mAgentWeb.agentWebSettings.webSettings.loadWithOverviewMode = true
        mAgentWeb.agentWebSettings.webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        mAgentWeb.jsInterfaceHolder.addJavaObject("Android", AndroidInterfaceS(mAgentWeb, this@AgenWebActivity))
        mAgentWeb.getAgentWebSettings().getWebSettings().setCacheMode(WebSettings.LOAD_NO_CACHE) // 关闭webview中缓存
        mAgentWeb.iVideo.setLandscapeScreen(false)
    }

    override fun handleData() {
        findViewById<TextView>(R.id.tvToolBarTitle).setOnClickListener {
            mAgentWeb.jsAccessEntrace.quickCallJs("bridgeLog","你好哇")
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val clearRecord = intent?.getBooleanExtra("isClearRecord", false)
        Log.d(TAG, "onNewIntent: $clearRecord")
        if (clearRecord!!) {
            val pus = intent!!.getBooleanExtra("isPush", false)
            isBrivitor = pus
            isPushJoin = pus
            if (pus) {
                viewModel.requestNoReadNewNumAsync()

                val extra = intent.getStringExtra("data")
                Log.d(TAG, "推送进入：handleView: $extra")

                val json = JSONObject(extra.toString())
                var loadUrl = json.optString("loadUrl")
                var loadParams = json.optString("loadParams")


                loadParams = if (!loadParams.isNullOrEmpty()) {
                    json.optString("loadParams")
                } else {
                    UserLocalData.getH5Params()
                }

                url = if (loadUrl.contains("?")) {
                    "http://im.webapp.example:10084/#"+loadUrl+"&params="+loadParams
                } else {
                    "http://im.webapp.example:10084/#"+loadUrl+"?params="+loadParams
                }
                Log.d(TAG, "onNewIntent: $url")
                mAgentWeb = mPreAgentWeb.go(url)
                mAgentWeb?.clearWebCache()
            } else {
                url = intent.getStringExtra("url")
                if (url.isNullOrEmpty()) return
                Log.d(TAG, "onNewIntent: $url")
                mPreAgentWeb.go(url.toString())
                mAgentWeb?.clearWebCache()
            }
        } else {
            mPreAgentWeb?.ready()?.go(url)
        }
    }

    override fun watchListener() {
        viewModel.newMessageTotalData.observe(this,{
            if (it.isSuccess){
                ShortcutBadger.applyCount(this, totalNum + (it.data?.count ?: 0))
            }else{
                ShortcutBadger.applyCount(this, totalNum)
            }
        })

        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            backLastPage()
        }

        findViewById<TextView>(R.id.tvExit).setOnClickListener {
            finishAnimation()
        }

        //打开下载网页
        mAgentWeb.webCreator.webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            Log.d(TAG, "watchListener: $url $userAgent -$contentDisposition -$mimetype -$contentLength")
            downloadByBrowser(url.toString())
        }


    }

    private fun downloadByBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    override fun onBackPressed() {
        if (isPushJoin){
            Log.d(TAG, "onBackPressed-isBrivitor: $isBrivitor")
            if (ActivityManager.isOpened()){
                finish()
            }else{
                MainActivity.start(this@AgenWebActivity)
            }
        }else{
            super.onBackPressed()
        }
    }

    /**
     * 后退页面
     *
     */
    fun backLastPage() {
        if (!mAgentWeb!!.back()) {
            if (isPushJoin){
                if (ActivityManager.isOpened()){
                    finish()
                }else{
                    MainActivity.start(this@AgenWebActivity)
                }
                finishAnimation()
            }else{
                finishAnimation()
            }
        }
    }

    /**
     * 关闭页面
     *
     */
    fun finishPage() {
        if (isPushJoin){
            Log.d(TAG, "isBrivitor: $isBrivitor")
            if (ActivityManager.isOpened()){
                finish()
            }else{
                MainActivity.start(this@AgenWebActivity)
            }
            finishAnimation()
        }else{
            finishAnimation()
        }
    }

    /**
     * 判断是否显示toolbar
     */
    fun isShowToolbar(isShowTitle: Boolean) {
        if (isShowTitle)
            findViewById<RelativeLayout>(R.id.rlTitleContent).setVisible()
        else
            findViewById<RelativeLayout>(R.id.rlTitleContent).setGone()
    }

    companion object {
        const val TAG = "pushTagagenWebSS"

        fun start(activity: Context, url: String, isShowTitle: Boolean? = true, isClearRecord: Boolean? = false) {
            if (UserLocalData.checkIsLogin()) {
            val intent = Intent(activity, AgenWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("isShowTitle", isShowTitle)
            intent.putExtra("isClearRecord", isClearRecord)
            activity.startAnimation(intent)
            } else {
            LoginActivity.start(activity)
            }
                    }

        fun startNoLogin(activity: Context, url: String, isShowTitle: Boolean? = true, isClearRecord: Boolean? = false) {
            val intent = Intent(activity, AgenWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("isShowTitle", isShowTitle)
            intent.putExtra("isClearRecord", isClearRecord)
            activity.startAnimation(intent)
                    }

        fun start(activity: Context, isClearRecord: Boolean? = false) {
            val intent = Intent(activity, AgenWebActivity::class.java)
            intent.putExtra("isClearRecord", isClearRecord)
            activity.startAnimation(intent)
        }
    }

    override fun resultPicture(file: java.util.ArrayList<File>) {
        var uriArray = mutableListOf<Uri>()
        for ((position, f) in file.withIndex()) {
            var uri = Uri.fromFile(f)
            uriArray.add(position, uri)
        }
        Log.d(TAG, "resultPicture: ${uriArray.size}")
        mUploadCallbackAboveL?.onReceiveValue(uriArray.toTypedArray())
    }

    override fun resultVidea(file: File) {
        val uri = Uri.fromFile(file)

        mUploadCallbackAboveL?.onReceiveValue(arrayOf(uri))
    }

    override fun resultEmpty() {
        mUploadCallbackAboveL?.onReceiveValue(null)
    }

    override fun isVidea(): Boolean {
        return isVideas
    }



    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (mAgentWeb!!.handleKeyEvent(keyCode, event)) {
            false
        } else super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        mAgentWeb!!.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb!!.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val umShareAPI = UMShareAPI.get(this@AgenWebActivity)
        umShareAPI.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        mAgentWeb!!.webLifeCycle.onDestroy()
        AgentWebConfig.clearDiskCache(this@AgenWebActivity)
    }
}
