/*
 * After a question is posted, this screen shows a short list of experts and links onward. start()
 * packs a question id and a finish flag into an Intent. handleView reads both, sets up the toolbar
 * and binds an empty expert adapter. handleData shows the loading view and asks SeekViewModel for
 * experts. watchListener fills the adapter from the expertList LiveData and wires the navigation
 * clicks. handleView must run before handleData, because it is what assigns the lateinit
 * viewModel.
 */
package com.brivitor.nongfu.view.seek

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterExpertItem
import com.brivitor.nongfu.respository.api.ExpertParams
import com.brivitor.nongfu.respository.api.SortType
import com.brivitor.nongfu.view.seek.detail.SeekDetailActivity
import com.brivitor.nongfu.viewmodel.SeekViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setIntColor
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout

class SendSuccessActivity : BaseActivity() {

    companion object {
        /**
         * isShowFinish defaults to 1, the same fallback handleView uses when the extra is missing,
         * so the finish text shows unless a caller passes another value.
         */
        fun start(activity: Activity, questionId: Long, isShowFinish: Int? = 1) {
            val intent = Intent(activity, SendSuccessActivity::class.java)
            intent.putExtra("questionId", questionId)
            intent.putExtra("isShowFinish", isShowFinish)
            activity.startAnimation(intent)
        }
    }

    lateinit var viewModel: SeekViewModel

    /**
     * Built once on first use, so every expert request from this screen sends the same two nulls
     * and ascending sort.
     */
    private val expertParams: ExpertParams by lazy {
        ExpertParams(null, null, SortType.asc)
    }

    /**
     * Stays 0 if the launching Intent carried no questionId.
     */
    private var questionId: Long = 0
    /**
     * Nothing shown here changes it, so each request asks for page 1.
     */
    var page: Int = 1
    private lateinit var adapterExpertItem: AdapterExpertItem

    override fun returnLayoutID(): Int {
        return R.layout.activity_send_success
    }

    override fun handleView() {
        viewModel = ViewModelProvider(this).get(SeekViewModel::class.java)
        questionId = intent.getLongExtra("questionId", 0)
        val isShowFinish = intent.getIntExtra("isShowFinish", 1)

        // Only 1 makes the finish text visible; any other value calls setGone on it instead.
        if (isShowFinish != 1) {
            findViewById<TextView>(R.id.tvToolBarChildTxt).setGone()
        } else {
            findViewById<TextView>(R.id.tvToolBarChildTxt).setVisible()
        }
        findViewById<TextView>(R.id.tvToolBarTitle).text = "发布成功"
        findViewById<TextView>(R.id.tvToolBarChildTxt).apply {
            text = "完成"
            setIntColor(R.color.color57)
        }
        // Starts with no data; rows appear only once the expertList observer calls setNewData.
        adapterExpertItem = AdapterExpertItem(R.layout.adapter_seek_expert_item2, null)
        findViewById<RecyclerView>(R.id.rvExpert).adapter = adapterExpertItem
        findViewById<RecyclerView>(R.id.rvExpert).isNestedScrollingEnabled = false
    }

    override fun handleData() {
        findViewById<LoadingRelativeLayout>(R.id.mLoading).showLoadingView()
        // Passes the current page and 3; the loading view stays up until expertList emits.
        viewModel.requestExpertData(expertParams, page, 3)
    }


    override fun watchListener() {
        viewModel.expertList.observe(this, {
            findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoadingView()
            // Both branches run after hideLoadingView, so a failed response also clears the
            // spinner.
            if (it.isSuccess()) {
                adapterExpertItem.setNewData(it.data?.records)
            } else {
                ToastUtil.show("${it.message}")
            }
        })

        //去往问题列表页面
        findViewById<TextView>(R.id.tvGoSeekIndexPage).setOnClickListener {
            FarmingSeekActivity.start(this)
            // Closes this screen after starting the list page, so Back from there does not return
            // here.
            finishAnimation()
        }

        //去往问题列表页面
        findViewById<TextView>(R.id.tvToolBarChildTxt).setOnClickListener {
            FarmingSeekActivity.start(this)
            finishAnimation()
        }
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            finishAnimation()
        }

        findViewById<TextView>(R.id.tvLookOwnProblem).setOnClickListener {
            // Unlike the other buttons, this leaves the screen open, so Back returns here.
            SeekDetailActivity.start(this, 0, questionId)
        }
    }

}
