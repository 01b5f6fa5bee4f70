/*
 * Runs the login screen, which offers three ways in: an SMS code, an account with a password, or
 * WeChat through UMShareAPI. Each click checks the agreement box and the input fields, then calls
 * UserViewModel; the answers come back through the LiveData observers that watchListener
 * registers. On success the activity starts push binding on worker threads and calls goHandleNext.
 * goHandleNext stores the chat credentials, sets isLogin, picks the next screen, sends the user id
 * and token into the embedded AgentWeb page and finishes. loginStatus holds the state the
 * code-or-password form and the buttons share, and changeStatus is the only place that changes it.
 */
package com.brivitor.nongfu.view.login

import alipay.yunpushcore.rpc.ResultPbPB
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.just.agentweb.AgentWeb
import com.eldanix.base.model.QDLoginInfo
import com.mpaas.mps.adapter.api.MPPush
import com.brivitor.nongfu.R
import com.brivitor.nongfu.eldanix.QDChatHelper
import com.brivitor.nongfu.respository.bean.Socket
import com.brivitor.nongfu.respository.bean.UserInfo
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.respository.message.MessageLoginSuccess
import com.brivitor.nongfu.service.PushMsgService
import com.brivitor.nongfu.view.mine.setting.userinfo.ForgetActivity
import com.brivitor.nongfu.view.register.AgreeActivity
import com.brivitor.nongfu.view.register.OptStatusActivity
import com.brivitor.nongfu.viewmodel.UserViewModel
import com.brivitor.nongfu.widget.CountTimeView
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.BASE64Utils
import com.galvimex.core.common.LogUtil
import com.galvimex.core.common.PreferencesUtil
import com.galvimex.core.common.StatusBarUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.hideAlpha
import com.galvimex.core.extendclass.isBindPhone
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.extendclass.showAlpha
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.extendclass.vericationAccount
import com.galvimex.core.extendclass.vericationCode
import com.galvimex.core.extendclass.vericationPhone
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus

class LoginActivity : BaseActivity() {
    /**
     * Both values are read and written through PreferencesUtil under the given key with an empty
     * default, and goHandleNext fills them from the socket credentials of a successful login.
     */
    private var qdAccount: String? by PreferencesUtil("QDAccount", "")
    private var qdPassword: String? by PreferencesUtil("QDPassword", "")
    /**
     * Set to false in handleData and to true in goHandleNext once any of the three login results
     * succeeds.
     */
    private var isLogin: Boolean by PreferencesUtil("isLogin", false)
    /**
     * 0 selects the SMS code form and any other value the account and password form; the login
     * button and the mode toggle both branch on it.
     */
    private var loginStatus = 0
    /**
     * Stays null until handleData builds the web view, so every later use goes through safe calls.
     */
    var mAgentWeb: AgentWeb? = null
    private lateinit var mPreAgentWeb: AgentWeb.PreAgentWeb

    override fun getSizeInDp(): Float {
        return 667.0f
    }

    override fun isTransparentForWindow(): Boolean {
        return true
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_login
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }

    companion object {

        /**
         * The selectIndex extra is read back in handleView; both start variants open the screen
         * with the same alpha fade animations.
         */
        fun start(activity: Activity, selectIndex: Int) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("selectIndex", selectIndex)
            activity.startAnimation(intent, R.anim.alpha_anim_in, R.anim.alpha_anim_out)
        }

        /**
         * Puts no selectIndex extra, so handleView falls back to 0.
         */
        fun start(activity: Context) {
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startAnimation(intent, R.anim.alpha_anim_in, R.anim.alpha_anim_out)
        }
    }

    lateinit var viewModel: UserViewModel

    override fun handleView() {
        // watchListener registers observers on viewModel, so viewModel has to be assigned before
        // watchListener runs.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        StatusBarUtil.setPaddingTop(this, rlLoginContent)
        selectIndex = intent.getIntExtra("selectIndex", 0)
    }

    override fun handleData() {
        // changeStatus runs with the initial loginStatus of 0, so the screen opens on the SMS code
        // form.
        isLogin = false
        changeStatus(loginStatus)
        // Builds a web view that fills mWebView; goHandleNext later calls the setUserInfo
        // JavaScript function on the page it loads.
        mPreAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(mWebView, ViewGroup.LayoutParams(-1, -1))//传入AgentWeb的父控件
                .useDefaultIndicator(ContextCompat.getColor(this, R.color.colorAccent), 2)// 进度条颜色 colorAccent，高度 2
                .isInterceptUnkownUrl(false)// 不拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
        mAgentWeb = mPreAgentWeb.go("http://im.chat-service.example:10084/#/pages/techService/myRelease/checkStatus")
    }

    /**
     * Filled from the "uid" entry of the WeChat result and handed to BindPhoneActivity when the
     * server asks for a phone binding.
     */
    var unionId: String? = ""
    var selectIndex: Int? = 0

    override fun watchListener() {
        // tvRegister is hidden, so tvFreeRegister is the visible way to reach OptStatusActivity.
        tvRegister.visibility = View.GONE
        tvRegister.setOnClickListener {
            OptStatusActivity.start(this)
        }
        //注册
        tvFreeRegister.setOnClickListener {
            OptStatusActivity.start(this)
        }


        //忘记密码
        tvForgetPwd.setOnClickListener {
            ForgetActivity.start(this)
        }

        //登录
        btnLogin.setOnClickListener {
            // The same agreement check guards the login button, the code request and the WeChat
            // login, and nothing is sent while the box is unchecked.
            if (!mCheckBoxXY.isChecked) {
                ToastUtil.show("请先阅读并同意服务协议和隐私政策")
                return@setOnClickListener
            }
            // Code mode checks both the phone and the code; password mode checks only the account
            // field and sends the password Base64-encoded through BASE64Utils.
            if (loginStatus == 0) {//验证码登录
                if (!etPhone.vericationPhone()) {
                    return@setOnClickListener
                }
                if (!etVerification.vericationCode()) {
                    return@setOnClickListener
                }
                mLoading.showLoading()
                viewModel.codeLogin(etPhone.text.toString(), etVerification.text.toString())
            } else {//密码登录
                if (!etAccount.vericationAccount()) {
                    return@setOnClickListener
                }
                mLoading.showLoading()
                viewModel.login(etAccount.text.toString(), BASE64Utils.encode(etPwd.text.toString()))
            }
        }
        // Each result hides the loader first, so the spinner clears on failure as well. A success
        // starts push binding and then goHandleNext with the user info and the optional socket,
        // while a failure shows the server message.
        viewModel.login.observe(this, Observer {
            mLoading.hideLoading()
            if (it?.isSuccess()!!) {
                val userInfo = it.data?.userInfo!!
                bindalyPush()
                goHandleNext(userInfo, it.data?.socket)
            } else {
                ToastUtil.show(it.message!!)
            }
        })
        viewModel.codeLogin.observe(this, Observer {
            mLoading.hideLoading()
            if (it?.isSuccess()!!) {
                val userInfo = it.data?.userInfo!!
                bindalyPush()
                goHandleNext(userInfo, it.data?.socket)
            } else {
                ToastUtil.show(it.message!!)
            }
        })
        // Adds a third outcome to the usual pair: when the server asks for a phone binding, the
        // user moves on to BindPhoneActivity with the stored unionId and this screen closes.
        viewModel.threePartLogin.observe(this, Observer {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                val userInfo = it.data?.userInfo!!
                bindalyPush()
                goHandleNext(userInfo, it.data?.socket)
            } else if (it.isBindPhone()) {
                BindPhoneActivity.start(this, unionId)
                finish()
            } else {
                ToastUtil.show(it.message.toString())
            }
        })
        // The code button is enabled again whatever the outcome. Only a success shows the custom
        // toast layout and starts the countdown through sendVerifyCode.
        viewModel.sendCodeStatus.observe(this, Observer {
            mLoading.hideLoading()
            mObtainVerification.isEnabled = true
            if (it.isSuccess()) {
                ToastUtil.showToast(View.inflate(this, R.layout.toast_view, null))
                mObtainVerification.sendVerifyCode()
            } else {
                ToastUtil.show(it.message.toString())
            }
        })


        // The button is disabled right after the request goes out and stays so until
        // sendCodeStatus reports back, which stops a second request while one is pending.
        mObtainVerification.setOnClickListener {
            if (!mCheckBoxXY.isChecked) {
                ToastUtil.show("请先阅读并同意服务协议和隐私政策")
                return@setOnClickListener
            }
            if (!etPhone.vericationPhone()) {
                return@setOnClickListener
            }
            mLoading.showLoading()
            viewModel.sendCodeAsync(etPhone.text.toString(), "SMS_199197769")
            mObtainVerification.isEnabled = false
        }

        tvFWXieyi.setOnClickListener {
            AgreeActivity.start(this, "7", false)

        }
        tvYSXieyi.setOnClickListener {
            AgreeActivity.start(this, "9", false)
        }

        // Flips between the two forms; loginStatus 0 goes to 1, and any other value goes back to
        // 0.
        tvAccountLogin.setOnClickListener {
            if (loginStatus == 0) {
                changeStatus(1)
            } else {
                changeStatus(0)
            }
        }

        ivWxLogin.setOnClickListener {
            if (!mCheckBoxXY.isChecked) {
                ToastUtil.show("请先阅读并同意服务协议和隐私政策")
                return@setOnClickListener
            }
            // Only onComplete acts. A cancel or an error does nothing, and because the loader is
            // shown only inside onComplete, no spinner is left behind.
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {

                    LogUtil.d("TAG", data?.get("uid").toString())
                    unionId = data?.get("uid")
                    mLoading.showLoading()
                    viewModel.threePartLogin(unionId)
                }

                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                }

                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

                }

                override fun onStart(p0: SHARE_MEDIA?) {
                }
            })
        }
    }


    /**
     * The first block stores the chat credentials only when the socket has an account. The second
     * block stores them again, sets up the chat login with the fixed host and port 5661, and saves
     * QDLoginInfo with login set to false. With no account, loginServer is cleared instead.
     */
    private fun goHandleNext(userinfo: UserInfo, socket: Socket? = null) {
        if (socket != null && socket.account != null) {
            qdAccount = socket.account
            qdPassword = socket.password
        }
        if (socket?.account != null) {
            QDChatHelper.setOptionEldaNixLogin(socket.account, socket.password, "im.chat-service.example", 5661, true, 0)
            QDLoginInfo.getInstance()
                    .setAccount(socket.account)
            qdAccount = socket.account
            qdPassword = socket.password
            QDLoginInfo.getInstance()
                    .setLogin(false)
            QDLoginInfo.getInstance()
                    .save()
        } else {
            QDLoginInfo.getInstance()
                    .loginServer = null
        }
        isLogin = true
        //根据 firstLogin 判断是否需要进入完善资料页面
        if (userinfo.firstLogin == "0") {
            OptStatusActivity.start(this)
        } else {
            EventBus.getDefault().post(MessageLoginSuccess())
        }
        Log.d("Login", "goHandleNext:")
        // The map is turned into JSON for the web page, for example {"id":"42","token":"abc"} for
        // user id 42.
        val map = HashMap<String, String>()
        map["id"] = userinfo.userid.toString()
        map["token"] = UserLocalData.getUserToken().toString()
        mAgentWeb?.jsAccessEntrace?.quickCallJs("setUserInfo", Gson().toJson(map))
        // The thread that delivered the result pauses for 500 ms before the activity finishes.
        Thread.sleep(500)
        finish()
    }

    //登录页面动画切换
    private fun changeStatus(type: Int) {
        // A type of 1 shows the password, account and forget-password views, while any other type
        // shows the code and phone views. The toggle text always names the other mode.
        loginStatus = type
        //切换页面
        if (type == 1) {
            llLoginPwd.visibility = View.VISIBLE
            llLoginPwd.showAlpha()
            llLoginVerification.visibility = View.GONE
            llLoginVerification.hideAlpha()
            tvForgetPwd.visibility = View.VISIBLE
            tvForgetPwd.showAlpha()
            llLoginAccount.setVisible()
            llLoginPhone.setGone()
            tvAccountLogin.text = "验证码登录"
        } else {
            tvForgetPwd.visibility = View.GONE
            tvForgetPwd.hideAlpha()
            llLoginPwd.visibility = View.GONE
            llLoginPwd.hideAlpha()
            llLoginVerification.visibility = View.VISIBLE
            llLoginVerification.showAlpha()
            llLoginAccount.setGone()
            llLoginPhone.setVisible()
            tvAccountLogin.text = "账号密码登录"
        }
    }

    /**
     * Each stop empties the inputs and resets the countdown, so the fields are blank when the user
     * comes back from a screen such as ForgetActivity.
     */
    override fun onStop() {
        super.onStop()
        clearLogininfo()
    }

    //清空登录界面的信息
    fun clearLogininfo() {
        etPwd.setText("")
        etAccount.setText("")
        etVerification.setText("")
        mObtainVerification.removeRunable()
        mObtainVerification.resetCounter()
    }

    /**
     * Stops the countdown runnable and destroys the web view along with the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mObtainVerification?.removeRunable()
        mAgentWeb?.webLifeCycle?.onDestroy()
    }

    /**
     * onResume and onPause pass the activity lifecycle on to the AgentWeb view.
     */
    override fun onResume() {
        super.onResume()
        mAgentWeb?.webLifeCycle?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mAgentWeb?.webLifeCycle?.onPause()
    }

    /**
     * 绑定阿里推送id和本地id
     * 带第三方token上报
     */
    fun bindalyPush() {
        doBind()
        doUploadThird()
    }

    /**
     * Calls MPPush.bind off the main thread with the user id and token held by PushMsgService;
     * exceptions are only logged.
     */
    private fun doBind() {
        val thread: Thread = object : Thread() {
            override fun run() {
                try {
                    Log.d("pushTag", "run: mUserId:${PushMsgService.mUserId}--mAdToken:${PushMsgService.mAdToken}")
                    val resultPbPB = MPPush.bind(this@LoginActivity, PushMsgService.mUserId, PushMsgService.mAdToken)
                    Log.d("pushTag", "run: $resultPbPB")
                    handlePbPBResult("绑定用户操作", resultPbPB)
                } catch (e: Exception) {
                    Log.d("pushTag", "run: $e")
                }
            }
        }
        thread.start()
    }

    /**
     * Moves to the UI thread and only logs the outcome, the operation name and the push ids;
     * nothing else depends on the result.
     */
    private fun handlePbPBResult(operationType: String, resultPbPB: ResultPbPB) {
        runOnUiThread {
            val builder = StringBuilder()
            if (resultPbPB.success) {
                builder.append("$operationType 成功").append("\n")
            } else {
                builder.append("$operationType").append("失败 ").append("\n")
            }
            builder.append(resultPbPB.toString())
            Log.d("pushTag", "handlePbPBResult: $builder \nmUserID:${PushMsgService.mUserId}--mToken:${PushMsgService.mAdToken}")
        }
    }

    /**
     * 上报第三方token(仅用于第三方推送需求)
     */
    private fun doUploadThird() {
        // Reports the third-party push token and platform type from PushMsgService on a worker
        // thread, logging the result or the exception message.
        Thread {
            try {
                Log.d("pushTag", "handlePbPBResult: 第三方push标识上报操作 ${MPPush.report(applicationContext, PushMsgService.mAdToken, PushMsgService.platformType, PushMsgService.mThirdToken)}")
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("pushTag", "doUploadThird: ${e.message}")
            }
        }.start()
    }
}
