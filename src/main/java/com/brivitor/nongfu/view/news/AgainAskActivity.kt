/*
 * Collects follow-up text for the question id carried by the launching intent and submits it
 * through SeekViewModel. handleView must run before watchListener, since it creates the view model
 * that the listener observes and stores the id on the request bean. On success it posts a
 * MessageQuestionMx event on the default EventBus, shows a toast and closes; otherwise it toasts
 * the returned message.
 */
package com.brivitor.nongfu.view.news

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.api.AgainAskBean
import com.brivitor.nongfu.respository.bean.MessageQuestionMx
import com.brivitor.nongfu.viewmodel.SeekViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import org.greenrobot.eventbus.EventBus

class AgainAskActivity : BaseActivity() {
    companion object {
        /**
         * The id travels as a Long extra under the key "questionId", which handleView reads back.
         */
        fun start(activity: Activity, questionId: Long) {
            val intent = Intent(activity, AgainAskActivity::class.java)
            intent.putExtra("questionId", questionId)
            activity.startAnimation(intent)
        }
    }

    lateinit var seekViewModel: SeekViewModel
    /**
     * One bean is reused for every submit, so the id set in handleView stays and only question
     * changes per tap.
     */
    private val againAskBean: AgainAskBean by lazy {
        AgainAskBean(
            "",
            0
        )
    }

    override fun handleView() {
        seekViewModel = ViewModelProvider(this).get(SeekViewModel::class.java)
        // A missing extra gives 0 as the id.
        againAskBean.questionId = intent.getLongExtra("questionId", 0)
        findViewById<TextView>(R.id.tvToolBarTitle).text = "再次追问"
    }

    override fun watchListener() {
        seekViewModel.againQuestionMx.observe(this, { it ->
            if (it.isSuccess()) {
                EventBus.getDefault().post(MessageQuestionMx())
                ToastUtil.show("提交成功")
                finishAnimation()
            } else {
                ToastUtil.show(it.message.toString())
            }
        })
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
              finishAnimation()
        }
        findViewById<TextView>(R.id.tvCommitAsk).setOnClickListener {
            // Any non-empty text is sent, even text of only spaces; an empty field just shows a
            // toast.
            if (findViewById<EditText>(R.id.etAskInfo).text.isNotEmpty()) {
                againAskBean.question = findViewById<EditText>(R.id.etAskInfo).text.toString()
                seekViewModel.againAsk(againAskBean)
            } else {
                ToastUtil.show("请输入追问内容")
            }
        }
    }

    override fun handleData() {
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_again_ask
    }
}
