/*
 * Shows one expert's answers as a paged list with pull-to-refresh and load-more. start passes the
 * expert id as an Intent extra, and handleData reads it and asks SeekViewModel for page 1. Each
 * page's result comes back through expertAnswerStatus2, and the observer in watchListener either
 * replaces the adapter's rows (page 1) or appends them (later pages). pageNum is shared between
 * the refresh listeners and that observer, so the observer decides between replacing and appending
 * from the page that was last requested.
 */
package com.brivitor.nongfu.view.seek.detail

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterOnlineItem
import com.brivitor.nongfu.viewmodel.SeekViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_question_list.*

class QuestionListActivity : BaseActivity() {
    // Overwritten from the Intent extra in handleData before the first request.
    var expertId: String? = "0"
    // Page last requested. Refresh resets it to 1, and load-more raises it before asking for the
    // next page.
    var pageNum = 1
    private lateinit var adapterOnlineItem: AdapterOnlineItem
    // Assigned in handleView. handleData and watchListener both use it, so they must run after
    // handleView.
    lateinit var seekViewModel: SeekViewModel


    companion object {
        fun start(activity: Activity, expertId: String?) {
            val intent = Intent(activity, QuestionListActivity::class.java)
            intent.putExtra("expertId", expertId)
            activity.startAnimation(intent)
        }
    }

    override fun handleView() {
        seekViewModel =
            ViewModelProvider(this).get(SeekViewModel::class.java)
        tvToolBarTitle.text = "更多回答"
        // Starts with no rows; setNewData and addData in the observer fill it.
        adapterOnlineItem = AdapterOnlineItem(R.layout.layout_expert_answer_item, null)

        rvAnswer.isNestedScrollingEnabled = false
        rvAnswer.adapter = adapterOnlineItem
    }

    override fun handleData() {
        expertId = intent.getStringExtra("expertId")
        seekViewModel.requestExperAswerList(expertId, pageNum)
    }

    override fun watchListener() {
        seekViewModel.expertAnswerStatus2.observe(this, Observer {
            if (it.isSuccess) {
                val data = it.data
                // When isNextPage is false, the layout is told there is no more data, which stops
                // further load-more callbacks.
                if (data?.isNextPage!!) {
                    if (pageNum == 1) {
                        mSmartRefreshLayout.finishRefresh()
                        adapterOnlineItem.setNewData(data.records)
                    } else {
                        mSmartRefreshLayout.finishLoadMore()
                        adapterOnlineItem.addData(data.records)

                    }
                } else {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
                    if (pageNum == 1) {
                        mSmartRefreshLayout.finishRefresh()
                        adapterOnlineItem.setNewData(data.records)
                    } else {
                        adapterOnlineItem.addData(data.records)
                    }
                }
            } else {
                if (pageNum == 1) {
                    mSmartRefreshLayout.finishRefresh(false)
                } else {
                    mSmartRefreshLayout.finishLoadMore(false)
                    // Rolls back the increment from onLoadMore so the failed page is asked for
                    // again. If page 3 fails, pageNum returns to 2 and the next pull requests 3.
                    pageNum -= 1
                }
            }
        })


        mSmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request because the observer reads pageNum to choose between
                // appending and replacing.
                pageNum += 1
                seekViewModel.requestExperAswerList(expertId, pageNum)

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to 1 makes the next result replace the list instead of extending it.
                pageNum = 1
                seekViewModel.requestExperAswerList(expertId, pageNum)
            }

        })

        ivToolBarBack.setOnClickListener {
            this.finishAnimation()
        }

    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_question_list
    }

}
