/*
 * Collects a feedback submission made of one of three fixed categories and free text, and sends it
 * through UserViewModel. The submit button validates the input with checkIsEmpty, shows the
 * loading overlay and calls feedBackAsync. The feedBackStatus observer then hides the overlay and
 * either closes the screen or toasts the result message. The type and content fields are the state
 * shared by the tag adapter, the validator and the submit call.
 */
package com.brivitor.nongfu.view.mine.feedback

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.brivitor.nongfu.R
import com.brivitor.nongfu.viewmodel.UserViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.widget.flowview.FlowLayout
import com.galvimex.core.widget.flowview.TagAdapter
import com.galvimex.core.widget.flowview.TagFlowLayout
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout

class FeedBackActivity : BaseActivity() {

    companion object{
        fun start(activity: Activity){
            val intent = Intent(activity,FeedBackActivity::class.java)
            activity.startAnimation(intent)
        }
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_feed_back
    }

    /**
     * Assigned in handleView and read at once in watchListener, so handleView must run first or
     * the lateinit access throws.
     */
    lateinit var viewModel: UserViewModel

    /**
     * Category code sent with the feedback. A value of -1 means no tag is selected; otherwise it
     * is the tag position plus one.
     */
    var type = -1
    /**
     * Written only by a successful checkIsEmpty, just before it is passed to feedBackAsync.
     */
    var content = ""

    override fun handleView() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        findViewById<TextView>(R.id.tvToolBarTitle).text = "意见反馈"
    }

    override fun watchListener() {
        viewModel.feedBackStatus.observe(this, Observer { result ->
            findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoading()
            if (result.isSuccess()){
                ToastUtil.show("反馈成功")
                finishAnimation()
            }else{
                // String interpolation turns a null message into the literal text null.
                ToastUtil.show("${result.message}")
            }
        })
        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            if (checkIsEmpty()){
                findViewById<LoadingRelativeLayout>(R.id.mLoading).showLoading()
                viewModel.feedBackAsync(type, content)
            }
        }
        // List order fixes the code: 功能异常 gives 1, 优化建议 gives 2 and 其他反馈 gives 3.
        var dataList = arrayListOf<String>("功能异常","优化建议","其他反馈")
        findViewById<TagFlowLayout>(R.id.tflFeed).adapter = object : TagAdapter<String>(dataList) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val view:TextView = LayoutInflater.from(this@FeedBackActivity).inflate(R.layout.layout_flowtag, parent, false) as TextView
                view.text = t
                return view
            }
            override fun onSelected(position: Int, view: View?) {
                super.onSelected(position, view)
                type = position+1
            }

            override fun unSelected(position: Int, view: View?) {
                super.unSelected(position, view)
                // Clearing a tag resets the category, so checkIsEmpty rejects the next submit
                // until a tag is chosen again.
                type = -1
            }
        }

        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            finishAnimation()
        }
        findViewById<EditText>(R.id.etFeedBack).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the current length against 500, so 12 typed characters display 12/500.
                findViewById<TextView>(R.id.tvNumInfo).text = "${s?.length}/500"
            }

        })

    }

    /**
     * Returns true only when a category is chosen and the text is not empty, and toasts the first
     * missing item otherwise. Whitespace-only text passes because only isEmpty is checked. On
     * success it copies the text into the content field.
     */
    fun checkIsEmpty():Boolean{
        if (type == -1){
            ToastUtil.show("请选择问题类型")
            return false
        }
        var content = findViewById<EditText>(R.id.etFeedBack).text.toString()
        if (content.isEmpty()){
            ToastUtil.show("请输入反馈内容")
            return false
        }
        this.content = findViewById<EditText>(R.id.etFeedBack).text.toString()
        return true
    }

    override fun handleData() {

    }
}
