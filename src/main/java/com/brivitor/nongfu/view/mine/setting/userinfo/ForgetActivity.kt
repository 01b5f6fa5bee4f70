/*
 * Resets the user's password. The user enters a phone number, an SMS code and a new password
 * twice, and UserViewModel sends the code and submits the reset. The screen reacts to the two
 * LiveData results the view model exposes. handleView reads the launch type and picks the title,
 * and watchListener registers the observers and click handlers. Validation stores the mobile, code
 * and encoded password in fields until forGetPwdAsync sends them. A loading indicator is shown
 * before each request and hidden by the matching observer.
 */
package com.brivitor.nongfu.view.mine.setting.userinfo

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.viewmodel.UserViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.BASE64Utils
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.extendclass.vericationPhone
import kotlinx.android.synthetic.main.activity_forget.*
import kotlinx.android.synthetic.main.toast_view.view.*

class ForgetActivity : BaseActivity() {
    // Launch mode read from the intent: 0 and 1 choose the title, and 1 also requires the entered
    // phone to match the stored user's mobile before a code is sent.
    var type = 0
    lateinit var viewModel: UserViewModel
    var mobile = ""
    var code = ""
    var password = ""
    companion object {
        fun start(activity: Activity,type :Int?=0) {
            val intent = Intent(activity, ForgetActivity::class.java)
            intent.putExtra("type",type)
            activity.startAnimation(intent)
        }
    }
    override fun handleView() {
        viewModel=ViewModelProvider(this).get(UserViewModel::class.java)
        type =intent.getIntExtra("type",0)
        if(type == 0){
            tvToolBarTitle.text = getString(R.string.register_title)
        }
        else if(type ==1){
            tvToolBarTitle.text = getString(R.string.register_title2)
        }
    }



    override fun handleData() {
        ivToolBarBack.setOnClickListener(){
            finishAnimation()
        }




    }

    override fun watchListener() {
        // Checks the fields in order and shows a toast at the first failure. mobile and code are
        // stored as soon as each is found non-empty, so they can change even when a later check
        // fails.
        fun checkIsEmpty(): Boolean {
            if (etRegisterPhone.text.toString().isEmpty()) {
                ToastUtil.show("请输入手机号")
                return false
            }
            mobile =etRegisterPhone.text.toString()
            if (etRegisterVerification.text.toString().isEmpty()) {
                ToastUtil.show("请输入验证码")
                return false
            }
            code = etRegisterVerification.text.toString()
            // This local shadows the password field; the field is set only at the end through
            // this.password.
            val password = etRegisterPwd.text.toString()
            if (password.isEmpty()) {
                ToastUtil.show("请输入密码")
                return false
            }
            if (!passwordRegex(etRegisterPwd.text.toString())) {
                ToastUtil.show("密码长度为8-16,且必须包含大小写字母、数字、特殊字符。")
                return false
            }
            val confirmPassword = etRegisterconfirmPwd.text.toString()
            if (confirmPassword.isEmpty()) {
                ToastUtil.show("请输入确认密码")
                return false
            }
            if (etRegisterconfirmPwd.text.toString() != etRegisterPwd.text.toString()) {
                ToastUtil.show("两次密码输入不一致")
                return false
            }

            // Encoded from the confirmation field, which equals the password field once the check
            // above has passed.
            this.password = BASE64Utils.encode(etRegisterconfirmPwd.text.toString())
            return true

        }
        // On success shows the inflated toast layout with its text set and closes the screen;
        // otherwise shows the returned message.
        viewModel.modifyPwdStatus.observe(this, Observer {
            mLoading.hideLoading()
            if (isSuccess(it)){
                val view : View = View.inflate(this,R.layout.toast_view,null)
                view.tvVericationInfo.text = "密码修改成功"

                ToastUtil.showToast(view)
                finishAnimation()
            }
            else{
                ToastUtil.show(it.message.toString())
            }
        })

        viewModel.sendCodeStatus.observe(this, Observer {
            mLoading.hideLoading()
            // Re-enabled on every result, undoing the disable done before sendCodeAsync, so the
            // user can ask again after a failure.
            mObtainRegisterVerification.isEnabled = true
            if (isSuccess(it)){
                ToastUtil.showToast(View.inflate(this,R.layout.toast_view,null))

                mObtainRegisterVerification.sendVerifyCode()
            }
            else{
                ToastUtil.show(it.message.toString())
            }
        })
        btnResetPwd.setOnClickListener(){
            if(checkIsEmpty()){
                mLoading.showLoading()
                viewModel.forGetPwdAsync(mobile,password,code)
            }
        }


        mObtainRegisterVerification.setOnClickListener(){
            if(etRegisterPhone.vericationPhone()){
                if(type ==1){
                    // If no user info is stored, the safe call yields null, the comparison is
                    // unequal and the request is blocked.
                    if (etRegisterPhone.text.toString() != UserLocalData.getUserInfo()?.mobile){
                        ToastUtil.show("与原手机号不符")
                        return@setOnClickListener
                    }
                }

                mLoading.showLoading()
                // Stays disabled until sendCodeStatus reports back, so repeated taps can't start
                // overlapping requests.
                mObtainRegisterVerification.isEnabled = false
                viewModel.sendCodeAsync(etRegisterPhone.text.toString(),"SMS_190272094")
            }
        }
    }

    // Returns false for null. Otherwise the lookaheads require a digit, a lowercase letter, an
    // uppercase letter and a listed special character, and .{8,16} bounds the whole length. For
    // example, "Abcdef1!" (8 chars) passes, "abcdef1!" fails for lacking an uppercase letter, and
    // any 17-character string fails.
    fun passwordRegex(password: String?): Boolean {
        if (password == null) {
            return false
        }
        // 8-16 characters with a digit, a lower- and an uppercase letter and a special character
        val PASSWORD_PATTERN =
            "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[!@#&()–\\-._%[{}]:;\',?/*~\$^+=<>]).{8,16}$"
        val regex = Regex(PASSWORD_PATTERN)
        Log.d("TAG", "passwordRegex isOk:"+regex.matches(password))
        return regex.matches(password)
    }

    // Layout that BaseActivity inflates for this screen.
    override fun returnLayoutID(): Int {
        return R.layout.activity_forget
    }

}
