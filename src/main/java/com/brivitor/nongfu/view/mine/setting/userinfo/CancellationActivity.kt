/*
 * Account cancellation screen. The submit button is enabled only while the agreement checkbox is
 * checked. Tapping it sends the stored userId to UserViewModel.requestDeleteData, and the
 * deleteData observer reports the outcome. On success it shows a toast, returns -1 to
 * AccountSecurityActivity and finishes; on failure it shows the server message and allows another
 * try.
 */
package com.brivitor.nongfu.view.mine.setting.userinfo

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.register.AgreeActivity
import com.brivitor.nongfu.viewmodel.UserViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startForResultAnimation
import kotlinx.android.synthetic.main.activity_cancellation.*
import kotlin.jvm.JvmStatic

class CancellationActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Activity) {
            context.startForResultAnimation(Intent(context, CancellationActivity::class.java),1)
        }
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_cancellation
    }

    /**
     * Assigned in handleView; watchListener reads it, so calling watchListener before handleView
     * throws an uninitialized-property exception.
     */
    lateinit var viewModel: UserViewModel

    /**
     * Guards against duplicate submits. It is set on tap and cleared only on failure, because on
     * success the activity finishes.
     */
    private var deleting = false

    override fun handleView() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        tvToolBarTitle.text = "申请注销账号"
    }

    override fun handleData() {
    }

    override fun watchListener() {
        // Observing with this activity as the lifecycle owner means results are delivered only
        // while the screen is active.
        viewModel.deleteData.observe(this) {
            if (it.isSuccess()) {
                ToastUtil.show("注销成功")
                // AccountSecurityActivity started this screen with request code 1 and treats -1 as
                // a logout, forwarding it to its own caller.
                setResult(-1)
                finish()
            } else {
                deleting = false
                ToastUtil.show(it.message.toString())
            }
        }
        // The enabled state and the background drawable change together, so the button looks
        // disabled whenever the agreement is unchecked.
        mCheckBoxXY.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                btnSubmit.isEnabled = true
                btnSubmit.setBackgroundResource(R.drawable.shape_red_4radius2)
            } else {
                btnSubmit.isEnabled = false
                btnSubmit.setBackgroundResource(R.drawable.shape_red_4radius3)
            }
        }
        tvCancellation.setOnClickListener {
            AgreeActivity.start(this, "29", false)
        }
        btnSubmit.setOnClickListener {
            // Taps are ignored while a request is pending.
            if (deleting) return@setOnClickListener
            deleting = true
            viewModel.requestDeleteData(UserLocalData.userId)
        }

        ivToolBarBack.setOnClickListener { finishAnimation() }

    }


}
