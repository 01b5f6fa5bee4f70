/*
 * Changes the account's phone number after SMS verification through UserViewModel. The
 * verification button sends a code to the new number and stays disabled until sendCodeStatus
 * answers. The reset button validates the three inputs, copies them into mobile, oldPhone and
 * code, then calls modifyPhoneAsync. On success LoginActivity is opened and
 * ActivityManager.removeAllActivity is called. handleView must create viewModel before
 * watchListener observes it.
 */
package com.brivitor.nongfu.view.mine.setting.userinfo

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.brivitor.nongfu.R
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.viewmodel.UserViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ActivityManager
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_modify_phone.*

class ModifyPhoneActivity : BaseActivity() {

    lateinit var viewModel: UserViewModel
    // These three are filled only by checkIsEmpty, so they hold the text of the last submission
    // that passed validation.
    var mobile: String = ""
    var oldPhone: String = ""
    var code: String = ""

    override fun handleData() {

    }

    override fun handleView() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        tvToolBarTitle.text = "修改手机号"
    }

    override fun watchListener() {
        viewModel.sendCodeStatus.observe(this) {
            // The button is enabled again whether sending succeeded or failed, so the user can
            // retry; the countdown from sendVerifyCode starts only on success.
            mLoading.hideLoading()
            mObtainVerification.isEnabled = true
            if (it.isSuccess()) {
                ToastUtil.show("发送成功")
                mObtainVerification.sendVerifyCode()
            } else {
                ToastUtil.show(it.message.toString())
            }
        }

        viewModel.modifyPhoneStatus.observe(this) {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                ToastUtil.show("设置成功")
                LoginActivity.start(this)
                ActivityManager.removeAllActivity()
            } else {
                ToastUtil.show(it.message.toString())
            }
        }

        btnResetPhone.setOnClickListener {
            if (checkIsEmpty()) {
                mLoading.showLoading()
                viewModel.modifyPhoneAsync(mobile, oldPhone, code)
            }
        }

        mObtainVerification.setOnClickListener {
            // Only the new number is checked before sending; the old number and the code are
            // checked on submit.
            if (etNewPhone.text.toString().isEmpty()) {
                ToastUtil.show("请输入新手机号")
                return@setOnClickListener
            }
            mLoading.showLoading()
            // Disabled while the request is pending so repeated taps cannot send several codes.
            mObtainVerification.isEnabled = false
            viewModel.sendCodeAsync(etNewPhone.text.toString(), "SMS_190267219")
        }

        ivToolBarBack.setOnClickListener {
            finishAnimation()
        }
    }

    // Checks old phone, new phone and code in that order and stops at the first empty one with its
    // toast. Each field is stored as soon as it passes, so a missing code still updates oldPhone
    // and mobile. It returns true only when all three are non-empty, and text made of spaces
    // counts as non-empty.
    private fun checkIsEmpty(): Boolean {
        if (etOldPhone.text.toString().isEmpty()) {
            ToastUtil.show("请输入原手机号")
            return false
        } else {
            oldPhone = etOldPhone.text.toString()
        }
        if (etNewPhone.text.toString().isEmpty()) {
            ToastUtil.show("请输入新手机号")
            return false
        } else {
            mobile = etNewPhone.text.toString()
        }
        if (etVerification.text.toString().isEmpty()) {
            ToastUtil.show("请输入验证码")
            return false
        } else {
            code = etVerification.text.toString()
        }
        return true
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, ModifyPhoneActivity::class.java)
            activity.startAnimation(intent)
        }
    }

    // 获取布局文件
    override fun returnLayoutID(): Int {
        return R.layout.activity_modify_phone
    }

}
