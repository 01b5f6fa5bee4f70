/*
 * Operation instructions screen. handleView creates the WorkViewModel and requests the practice
 * content only when the stored user's roleId is "1" or "6". watchListener observes
 * viewModel.practice, takes the first item of the returned list, Base64-decodes its content and
 * renders it as HTML in a WebView, or toasts the message on failure. viewModel is lateinit, so
 * handleView must run before watchListener subscribes.
 */
package com.brivitor.nongfu.view.work

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.PracticeBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.viewmodel.WorkViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.BASE64Utils
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess

/**
 * 操作说明
 */
class InstructionActivity : BaseActivity() {
    /**
     * Set once in handleView and decides whether any content is requested.
     */
    private var isShowSM = false
    lateinit var viewModel: WorkViewModel

    companion object {
        fun startActivity(activity: Activity) {
            val intent = Intent(activity, InstructionActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun returnLayoutID(): Int = R.layout.activity_instruction
    override fun handleView() {
        findViewById<TextView>(R.id.tvToolBarTitle).text = "操作说明"
        viewModel = ViewModelProvider(this).get(WorkViewModel::class.java)
        val userInfo = UserLocalData.getUserInfo()
        //判断登录者角色，角色为1或6时才请求操作说明内容
        isShowSM = userInfo?.roleId == "1" || UserLocalData.getUserInfo()?.roleId == "6"
        if (isShowSM) {
            viewModel.requestPractice()
        }
    }

    override fun handleData() {

    }

    override fun watchListener() {
        viewModel.practice.observe(this, Observer {
            val isSuccess = it.isSuccess()
            if (isSuccess) {
                // data is treated as a list; an empty or null list gives a null bean, and so null
                // content.
                val content1: PracticeBean? = (it.data as java.util.ArrayList<*>?)?.firstOrNull() as PracticeBean?
                val content2 = content1?.content
                val content = BASE64Utils.decode(content2)
                // HTML is loaded with no base URL or history URL, using UTF-8.
                findViewById<WebView>(R.id.wbNJSM).loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
            } else {
                // A null message is shown as the text "null".
                ToastUtil.show(it.message.toString())
            }
        })
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            finish()
        }
    }


}
