/*
 * Runs a password-change screen for a sales user, with old, new and confirm fields checked on the
 * device before a request goes to SaleUserViewModel. handleView creates the view model, and
 * watchListener uses it both to send the request and to observe updatePwd, so handleView must run
 * first. checkInput fills one shared, lazily created params object with the stored user id and the
 * three field texts only after every check passes. A successful result shows a toast and opens the
 * sales login screen; any other result shows the returned message.
 */
package com.brivitor.nongfu.view.mine.setting.userinfo

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.api.ModifyPwdParamsYwy
import com.brivitor.nongfu.respository.bean.SaleUserInfo
import com.brivitor.nongfu.view.login.SalesLoginActivity
import com.brivitor.nongfu.viewmodel.SaleUserViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.PreferencesUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.netwok.result.Resource

class SaleUpdatePwdActivity : BaseActivity() {
    override fun returnLayoutID() = R.layout.activity_sales_update_password

    override fun handleView() {
        findViewById<TextView>(R.id.tvToolBarTitle).text = "修改密码"
        // The provider ties the view model to this activity, so the same instance is returned
        // across configuration changes.
        viewModel = ViewModelProvider(this).get(SaleUserViewModel::class.java)
    }

    override fun handleData() {}
    override fun watchListener() {
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btnUpdate).setOnClickListener {
            if (checkInput()) {
                viewModel.reuqestUpdatePwdAsync(modifyPwdParamsYwy)
            }
        }
        // The observer follows this activity's lifecycle and runs once for each Resource posted to
        // updatePwd.
        viewModel.updatePwd.observe(this, Observer<Resource<SaleUserInfo>> {
            if (it.isSuccess()) { //修改成功
                Toast.makeText(this, "密码修改成功，请重新登录", Toast.LENGTH_SHORT).show()
                SalesLoginActivity.start(this)
            } else {
                ToastUtil.show(it.message.toString())
            }
        })

    }

    private val modifyPwdParamsYwy by lazy { ModifyPwdParamsYwy() }
    /**
     * Read through the preferences delegate under the key "userId", falling back to an empty
     * string when nothing is stored.
     */
    private var userId by PreferencesUtil("userId", "")
    private fun checkInput(): Boolean {
        if (findViewById<EditText>(R.id.etPasswordOld).text.toString().isEmpty()) {
            ToastUtil.show("请输入原密码")
            return false
        }
        if (findViewById<EditText>(R.id.etPasswordNew).text.toString().isEmpty()) {
            ToastUtil.show("请输入新密码")
            return false
        }
        // Only the lower bound is checked here: a 7-character password is rejected, while 8 or
        // more characters pass.
        if (findViewById<EditText>(R.id.etPasswordNew).text.toString().length < 8) {
            ToastUtil.show("密码必须为8-30个字母或数字")
            return false
        }
        if (findViewById<EditText>(R.id.etPasswordConfirm).text.toString().isEmpty()) {
            ToastUtil.show("请输入确认密码")
            return false
        }
        if (findViewById<EditText>(R.id.etPasswordConfirm).text.toString().length < 8) {
            ToastUtil.show("密码必须为8-30个字母或数字")
            return false
        }
        // Runs after both length checks, so a mismatch is reported only when each field is already
        // at least 8 characters.
        if (findViewById<EditText>(R.id.etPasswordNew).text.toString() != findViewById<EditText>(R.id.etPasswordConfirm).text.toString()) {
            ToastUtil.show("两次密码输入不一致")
            return false
        }
        // The params object is written only once all checks pass, so a rejected attempt leaves the
        // previous values untouched.
        modifyPwdParamsYwy.id = userId
        modifyPwdParamsYwy.oldPassword = findViewById<EditText>(R.id.etPasswordOld).text.toString()
        modifyPwdParamsYwy.password = findViewById<EditText>(R.id.etPasswordNew).text.toString()
        modifyPwdParamsYwy.checkpas = findViewById<EditText>(R.id.etPasswordConfirm).text.toString()
        return true
    }

    lateinit var viewModel: SaleUserViewModel

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SaleUpdatePwdActivity::class.java))
        }
    }
}
