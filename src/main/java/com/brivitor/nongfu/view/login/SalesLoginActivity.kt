/*
 * Runs the sales-staff login screen, where an account-and-password login only goes ahead after a
 * slider check passes. The slider check is a web page loaded into a web view inside a dialog, and
 * it reports its result through a JavaScript bridge registered as "Android". On success the bridge
 * saves the entered credentials and asks SaleUserViewModel to log in. LiveData observers on the
 * view model hide the loading overlay, then either toast the error or open SaleMainActivity. On a
 * successful login, push binding and third-party token reporting each start on their own
 * background thread. viewModel and verDialog are set up in handleView, and the listeners and the
 * bridge depend on both.
 */
package com.brivitor.nongfu.view.login

import alipay.yunpushcore.rpc.ResultPbPB
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.bumptech.glide.Glide
import com.just.agentweb.AgentWeb
import com.mpaas.mps.adapter.api.MPPush
import com.brivitor.nongfu.R
import com.brivitor.nongfu.service.NotificationHelper
import com.brivitor.nongfu.service.PushMsgService
import com.brivitor.nongfu.view.main.SaleMainActivity
import com.brivitor.nongfu.viewmodel.SaleUserViewModel
import com.brivitor.nongfu.widget.CountTimeView
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.PreferencesUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.extendclass.vericationAccount
import com.galvimex.core.extendclass.vericationPassWord
import com.galvimex.core.extendclass.vericationPhone
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout

class SalesLoginActivity : BaseActivity() {
    //保存登录账户
    var loginName by PreferencesUtil("ywyloginName", "")

    //保存登录密码
    var password by PreferencesUtil("ywypassword", "")

    //是否已登录
    private var isLogin by PreferencesUtil("isLogin", false)

    //验证码uuid
    var UUID = ""

    //登录方式
    var loginType = -1

    private lateinit var viewModel: SaleUserViewModel

    //验证弹框
    var verDialog: MaterialDialog? = null


    var mAgentWeb: AgentWeb? = null
    var notificationHelper: NotificationHelper? = null

    override fun handleView() {
        viewModel = ViewModelProvider(this)[(SaleUserViewModel::class.java)]
        // The screen opens in account-and-password mode.
        accountLoginModel()
        isLogin = false

        //初始化滑块验证框
        verDialog = MaterialDialog(this)
            .customView(R.layout.layout_ver_dialog, noVerticalPadding = true)
            .lifecycleOwner(this)
        val customView = verDialog?.getCustomView()
        // The dialog's custom layout holds the container the web view attaches to; the !! below
        // throws if the layout has no mLinearLayout.
        val llWebView = customView?.findViewById<LinearLayout>(R.id.mLinearLayout)
        mAgentWeb = AgentWeb.with(this).setAgentWebParent(
            llWebView!!, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
            .closeIndicator()
            .createAgentWeb()
            .ready()
            .go("http://im.slider-check.example:10084/#/pages/chat/sliderCheck")
        // Exposes AndroidInterfaces to the page under the name "Android", so the page script
        // reaches noticeVerResult through that object.
        mAgentWeb!!.jsInterfaceHolder.addJavaObject("Android", AndroidInterfaces())
        verDialog?.cornerRadius(5f)// 弹窗圆角

    }

    override fun handleData() {
        // Fills the fields with the last credentials saved after a passed slider check.
        findViewById<EditText>(R.id.etPhone).setText(loginName)
        findViewById<EditText>(R.id.etPwd).setText(password)
    }


    private fun getImageCode() {
        // The overlay shown here is hidden by the viewModel.code observer once the result arrives.
        findViewById<LoadingRelativeLayout>(R.id.mLoading).showLoading()
        viewModel.getImageCode()
    }


    override fun onBackPressed() {
        // While the slider dialog is showing, back calls show on it instead of leaving the
        // activity.
        if (verDialog?.isShowing!!) {
            verDialog?.show()
        } else {
            super.onBackPressed()
        }
    }

    override fun watchListener() {
        findViewById<ImageView>(R.id.imgCode).setOnClickListener {
        }
        findViewById<CountTimeView>(R.id.mObtainVerification).setOnClickListener {
            // A code is only requested when the phone field passes vericationPhone; the outcome
            // comes back through sendCodeStatus.
            if (vericationPhone(findViewById(R.id.etPhone))) {
                findViewById<LoadingRelativeLayout>(R.id.mLoading).showLoading()
                viewModel.sendCodeAsync(
                    findViewById<EditText>(R.id.etPhone).text.toString(),
                    "SMS_199197769"
                )
            }
        }

        findViewById<TextView>(R.id.tvAccountLogin).setOnClickListener {
            accountLoginModel()
        }
        findViewById<TextView>(R.id.tvSmsCodeLogin).setOnClickListener {
            smsCodeLoginModel()
        }

        // The button never logs in directly: after both field checks pass it reloads the slider
        // page to a fresh state and shows the dialog, and the login call is made from
        // noticeVerResult.
        findViewById<Button>(R.id.btnLogin).setOnClickListener {
            if (vericationAccount(findViewById(R.id.etPhone))) {
                if (vericationPassWord(findViewById(R.id.etPwd))) {
                    mAgentWeb?.urlLoader?.reload()//刷新
                    verDialog?.show()
                }
            }
        }
        // Every login result hides the overlay; a failure toasts the message, and the !! throws if
        // the message is null.
        viewModel.login.observe(this) {
            findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoading()
            if (it.isSuccess()) {
                isLogin = true
                // doBind and doUploadThird only start threads and return at once, so opening the
                // main screen and finishing do not wait for either.
                doBind()
                doUploadThird()
                SaleMainActivity.start(this@SalesLoginActivity)
                finish()
            } else
                ToastUtil.show(it.message!!)
        }

        viewModel.code.observe(this) {
            findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoading()
            if (it.isSuccess()) {
                // A successful response with no bitmap is still a failure here, and UUID is left
                // unchanged.
                if (it.data?.bitmap != null) {
                    Glide.with(this).load(it.data?.bitmap)
                        .into(findViewById(R.id.imgCode))
                    UUID = it.data?.uuid.toString()
                } else {
                    ToastUtil.show("验证码获取失败")
                }

            } else {
                ToastUtil.show(it.message.toString())
            }
        }
        viewModel.sendCodeStatus.observe(this) {
            findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoading()
            if (it.isSuccess()) {
                // After a sent code, a custom toast view is shown and the countdown on the request
                // button starts.
                ToastUtil.showToast(View.inflate(this, R.layout.toast_view, null))
                findViewById<CountTimeView>(R.id.mObtainVerification).sendVerifyCode()
            } else {
                ToastUtil.show(it.message.toString())
            }
        }
    }

    private fun accountLoginModel() {
        // Account mode shows the password row, hides the SMS row and hides the link back to
        // account mode.
        findViewById<LinearLayout>(R.id.llLoginPwd).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llSmsCode).visibility = View.GONE
        findViewById<TextView>(R.id.tvAccountLogin).visibility = View.GONE
        loginType = 1
    }

    private fun smsCodeLoginModel() {
        // SMS mode is the mirror: the SMS row and the link back to account mode show, and the
        // password row hides.
        findViewById<LinearLayout>(R.id.llLoginPwd).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llSmsCode).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvAccountLogin).visibility = View.VISIBLE
        loginType = 2
    }

    override fun returnLayoutID() = R.layout.activity_salelogin
    override fun isTransparentForWindow() = true
    override fun isGradientView() = findViewById<LinearLayout>(R.id.llHead)
    override fun getSizeInDp(): Float = 750f
    override fun isBaseOnWidth(): Boolean = false
    //生命周期相关
    override fun onResume() {
        super.onResume()
        // Forwards the activity's lifecycle to the web view; pause goes to the page before
        // super.onPause, and destroy goes after super.onDestroy.
        mAgentWeb?.webLifeCycle?.onResume()
    }

    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()

    }

    override fun onDestroy() {
        super.onDestroy()
        mAgentWeb?.webLifeCycle?.onDestroy()
    }

    /**
     * Inner class, so the bridge can reach the activity's views, preferences and viewModel.
     */
    inner class AndroidInterfaces {
        //与网页交互的方法
        @JavascriptInterface
        fun noticeVerResult(isSuccess: Boolean) {
            // WebView calls bridge methods off the UI thread, so both branches move their work
            // onto it with runOnUiThread. A failed check only reloads the page for another
            // attempt.
            Log.d("AndroidInterface", "noticeVerResult: $isSuccess")
            if (isSuccess) {
                runOnUiThread {
                    verDialog?.dismiss()//关闭弹窗
                    mAgentWeb?.urlLoader?.reload()
                    findViewById<LoadingRelativeLayout>(R.id.mLoading).showLoading()
                    // The credentials are saved before the login result is known.
                    loginName = findViewById<EditText>(R.id.etPhone).text.toString()
                    password = findViewById<EditText>(R.id.etPwd).text.toString()
                    viewModel.login(
                        findViewById<EditText>(R.id.etPhone).text.toString(),
                        findViewById<EditText>(R.id.etPwd).text.toString(),
                        "",
                        UUID
                    )
                }
            } else {
                runOnUiThread {
                    mAgentWeb?.urlLoader?.reload()
                }
            }
        }
    }

    /**
     * 上报第三方绑定token
     * mAdToken 安全通道的token
     * platformType 第三方
     * mThirdToken 第三方token
     */
    private fun doUploadThird() {
        // Reports the third-party push token on a plain thread and logs the return value; any
        // exception is only logged.
        Thread {
            try {
                //上传第三方标识
                Log.d(
                    "pushTag", "handlePbPBResult: 第三方push标识上报操作 " +
                            MPPush.report(
                                applicationContext,
                                PushMsgService.mAdToken,
                                PushMsgService.platformType,
                                PushMsgService.mThirdToken
                            )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("pushTag", "doUploadThird: " + e.message)
            }
        }.start()
    }

    /**
     * 绑定用户操作
     * 将用户标识与当前设备和mAdToken三者绑定
     * mUserId 用户标识
     * mAdToken 安全通道token
     */
    private fun doBind() {
        // Binds the user id to the push token on a background thread, then hands the result to
        // handlePbPBResult; exceptions are only logged.
        object : Thread() {
            override fun run() {
                try {
                    //第一个参数是上下文，第二个参数是用户标识，第三个参数是安全通道token
                    val res: ResultPbPB =
                        MPPush.bind(
                            this@SalesLoginActivity,
                            PushMsgService.mUserId,
                            PushMsgService.mAdToken
                        )
                    handlePbPBResult("绑定用户操作", res)
                } catch (e: Exception) {
                    Log.d("pushTag", "run: " + e.message)
                }
            }
        }.start()
    }


    private fun handlePbPBResult(operationType: String, resultPbPB: ResultPbPB) {
        // Only builds a log line on the UI thread, saying success or failure followed by the
        // result's text and the ids used.
        runOnUiThread {
            val resultInfo = StringBuilder()
            if (resultPbPB.success) {
                resultInfo.append("$operationType 成功")
                resultInfo.append("\n")
            } else {
                resultInfo.append("${operationType}失败 ")
                resultInfo.append("\n")
            }
            resultInfo.append(resultPbPB.toString())
            Log.d(
                "pushTag",
                "handlePbPBResult: $resultInfo " +
                        "\nmUserID:" + PushMsgService.mUserId + "--mToken:" + PushMsgService.mAdToken
            )
        }
    }

    companion object {
        const val LOGIN_ACCOUNT = 1
        const val LOGIN_SMS = 2
        private const val TAG = "pushTagsalesLoginActivity"

        fun start(activity: Activity) {
            val intent = Intent(activity, SalesLoginActivity::class.java)
            // NEW_TASK together with CLEAR_TASK clears the existing task, so this screen becomes
            // the only activity and back cannot return to earlier screens.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startAnimation(intent, R.anim.alpha_anim_in, R.anim.alpha_anim_out)
        }
    }
}
