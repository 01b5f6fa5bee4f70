/*
 * Binds a phone number to an account signed in through a third party, identified by the unionId
 * the caller puts in the intent. The user requests an SMS code, then submits the phone and code.
 * Both requests go through UserViewModel and come back through its LiveData observers. A
 * successful bind stores the returned socket account and password and marks the user as logged in.
 * It then either opens OptStatusActivity or posts MessageLoginSuccess, and closes.
 */
package com.brivitor.nongfu.view.login

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.message.MessageLoginSuccess
import com.brivitor.nongfu.view.register.OptStatusActivity
import com.brivitor.nongfu.viewmodel.UserViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.PreferencesUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.extendclass.vericationCode
import com.galvimex.core.extendclass.vericationPhone
import kotlinx.android.synthetic.main.activity_bind_phone.*
import org.greenrobot.eventbus.EventBus

/**
 * 微信登录后绑定手机号
 */
class BindPhoneActivity : BaseActivity() {
    /**
     * Delegated to PreferencesUtil, so each assignment below persists the value under the given
     * key.
     */
    private var qdAccount: String by PreferencesUtil("QDAccount", "")
    private var qdPassword: String by PreferencesUtil("QDPassword", "")
    private var isLogin: Boolean by PreferencesUtil("isLogin", false)
    lateinit var viewModel: UserViewModel

    companion object {
        fun start(activity: Activity, unionId: String?) {
            activity.startAnimation(Intent(activity, BindPhoneActivity::class.java).putExtra("unionId", unionId))
        }
    }

    override fun returnLayoutID(): Int = R.layout.activity_bind_phone

    override fun handleView() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        tvToolBarTitle.text = "绑定手机号"
    }

    override fun handleData() {
    }

    override fun watchListener() {
        viewModel.sendCodeStatus.observe(this) {
            mLoading.hideLoading()
            // Re-enabled on every reply, so a failed send can be retried at once.
            mObtainVerification.isEnabled = true
            if (it.isSuccess()) {
                ToastUtil.show("发送成功")
                mObtainVerification.sendVerifyCode()
            } else {
                ToastUtil.show(it.message.toString())
            }
        }
        viewModel.threePartLogin.observe(this) {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                it.data?.socket?.let { socket ->
                    qdAccount = socket.account
                    qdPassword = socket.password
                }
                isLogin = true
                // Only the string "0" opens OptStatusActivity. Any other value, including missing
                // user info, posts the login event instead.
                if (it.data?.userInfo?.firstLogin == "0") OptStatusActivity.start(this)
                else EventBus.getDefault().post(MessageLoginSuccess())
                finish()
            } else {
                ToastUtil.show(it.message.toString())
            }
        }
        mObtainVerification.setOnClickListener {
            // When the phone check fails, loading never starts and the button stays enabled.
            if (!etPhone.vericationPhone()) return@setOnClickListener
            mLoading.showLoading()
            mObtainVerification.isEnabled = false
            viewModel.sendCodeAsync(etPhone.text.toString(), "SMS_199197769")
        }
        btnBind.setOnClickListener {
            // Short-circuits: the code is checked only after the phone passes.
            if (!etPhone.vericationPhone() || !etVerification.vericationCode()) return@setOnClickListener
            mLoading.showLoading()
            // unionId is null if the activity was started without it.
            viewModel.threePartLogin(intent.getStringExtra("unionId"), etPhone.text.toString(), etVerification.text.toString())
        }
        ivToolBarBack.setOnClickListener {
            finishAnimation()
        }
    }
}
