/*
 * Shows an agreement fetched by id through RegisterViewModel and, when acceptance is needed,
 * returns a confirmed result to the caller. handleView creates the view model. handleData reads
 * the extras and requests the content. watchListener renders the reply, BASE64-decoding its
 * content into HTML for the WebView. Callers launch it with request code 17.
 */
package com.brivitor.nongfu.view.register

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.brivitor.nongfu.R
import com.brivitor.nongfu.viewmodel.RegisterViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.BASE64Utils
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startForResultAnimation
import kotlinx.android.synthetic.main.activity_agree.*

//服务条款
class AgreeActivity : BaseActivity() {
    companion object {
        /**
         * needAgree is not put here, so handleData falls back to true and the agree button stays
         * visible.
         */
        fun start(activity: Activity, id: String) {
            val intent = Intent(activity, AgreeActivity::class.java)
            intent.putExtra("id", id)
            activity.startForResultAnimation(intent, 17)
        }

        fun start(activity: Activity, id: String, needAgree: Boolean) {
            val intent = Intent(activity, AgreeActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("needAgree", needAgree)
            activity.startForResultAnimation(intent, 17)
        }
    }

    var id: String? = null
    // Set in handleView and used by handleData and watchListener, so handleView must run first or
    // the lateinit access throws.
    lateinit var viewModel: RegisterViewModel
    var needAgree = true

    override fun returnLayoutID(): Int {
        return R.layout.activity_agree
    }

    override fun handleView() {
        viewModel = ViewModelProvider(this).get(RegisterViewModel::class.java)

    }

    override fun handleData() {
        id = intent.getStringExtra("id")
        needAgree = intent.getBooleanExtra("needAgree", true)
        if (!needAgree) tvAgree.visibility = View.GONE
        // id!! throws if the screen was started without an id extra.
        viewModel.requestAgreementContent(id!!)
    }

    override fun watchListener() {
        tvAgree.setOnClickListener {
            val intent = Intent()
            intent.putExtra("result", true)
            // Result code 17 matches the request code used by start, and only this path sets a
            // result. Leaving by back gives the caller Android's default canceled result.
            setResult(17, intent)
            finish()
        }

        ivToolBarBack.setOnClickListener {
            finish()
        }

        viewModel.agreeContent.observe(this, androidx.lifecycle.Observer {
            if (it.isSuccess()) {
                tvToolBarTitle.text = it.data?.name
                val content = BASE64Utils.decode(it.data?.content)
                // With null base and history URLs, the decoded text is loaded directly as UTF-8
                // HTML.
                webView.loadDataWithBaseURL(
                    null,
                    content,
                    "text/html",
                    "utf-8",
                    null
                )
            } else {
                ToastUtil.show(it.message.toString())
            }
        })

    }

}
