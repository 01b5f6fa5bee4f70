/*
 * Shows a paged list of after-sale records. handleView builds the view model and an empty adapter,
 * handleData shows the loading view and requests the current page, and watchListener observes the
 * result and wires up refresh, load-more, item and back actions. The shared page field is set
 * before each request and read again when the result arrives, so it decides whether the records
 * replace the list (page 1) or are appended to it. Back, from the toolbar or the key, opens
 * MainActivity with argument 4.
 */
package com.brivitor.nongfu.view.mine.order.fragment.refund

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterRefundBarter
import com.brivitor.nongfu.respository.bean.order.AfterSaleBean
import com.brivitor.nongfu.view.main.MainActivity
import com.brivitor.nongfu.viewmodel.AfterSaleViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.netwok.result.PageListData
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout

class RefundBarterActivity : BaseActivity() {
    /**
     * Page number of the latest request: it starts at 1, is reset to 1 on pull-to-refresh and goes
     * up by one on each load-more.
     */
    var page: Int = 1
    lateinit var viewModel: AfterSaleViewModel
    private lateinit var adapterRefundBarter: AdapterRefundBarter


    @SuppressLint("SetTextI18n")
    override fun handleView() {
        viewModel = ViewModelProvider(this).get(AfterSaleViewModel::class.java)
        findViewById<TextView>(R.id.tvToolBarTitle).text = "退款售后"

        // The adapter starts with no data, and records reach it only through the observer in
        // watchListener.
        adapterRefundBarter = AdapterRefundBarter(null)
        findViewById<RecyclerView>(R.id.rvRefundBarter).adapter = adapterRefundBarter
    }

    override fun handleData() {
        findViewById<LoadingRelativeLayout>(R.id.mLoading).showLoadingView()
        viewModel.requestAddAfterSaleListAsync(page)
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_refund_barter
    }

    /**
     * Reads viewModel and adapterRefundBarter, both lateinit, so handleView must have run before
     * this or accessing them throws.
     */
    override fun watchListener() {
        viewModel.afterSaleList.observe(this, Observer {
            findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoadingView()
            if (it.isSuccess()) {
                val pageListData = it.data as PageListData<AfterSaleBean>
                // While more pages remain, page 1 replaces the adapter contents and ends the
                // refresh indicator, and later pages append and end the load-more indicator.
                if (pageListData.isNextPage!!) {
                    if (page == 1) {
                        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh()
                        adapterRefundBarter.setNewData(pageListData.records)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishLoadMore()
                        adapterRefundBarter.addData(pageListData.records)
                    }
                } else {
                    // With no further page, the footer is marked as having no more data. A later
                    // page therefore needs no separate finishLoadMore, while page 1 still has to
                    // finish its refresh.
                    findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishLoadMoreWithNoMoreData()
                    if (page == 1) {
                        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh()
                        adapterRefundBarter.setNewData(pageListData.records)
                    } else {
                        adapterRefundBarter.addData(pageListData.records)
                    }
                }
            } else {
                // A failed first page clears the list and shows the error layout; a failed later page
                // steps page back and keeps the records already loaded.
                findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh(false)
                findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishLoadMore(false)
                if (page == 1) {
                    adapterRefundBarter.setNewData(null)
                    findViewById<LoadingRelativeLayout>(R.id.mLoading).showOtherView(R.layout.layout_error)
                } else {
                    // Example: a load-more for page 3 fails, page returns to 2, and the next
                    // load-more asks for page 3 again.
                    page -= 1
                }
            }
        })

        adapterRefundBarter.setOnItemChildClickListener { adapter, view, position ->
            val afterSaleBean = adapter.data[position] as AfterSaleBean
            RefundDetailActivity.start(this, afterSaleBean.id)
        }

        // Both handlers change page before requesting, so the observer later compares against the
        // page that was actually asked for.
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                viewModel.requestAddAfterSaleListAsync(page)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page += 1
                viewModel.requestAddAfterSaleListAsync(page)
            }
        })
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            MainActivity.start(this, 4)
        }
    }

    /**
     * The back key opens MainActivity with 4 instead of only closing this screen. False is
     * returned for every key, so the event is not reported as consumed here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                MainActivity.start(this, 4)
            }
        }
        return false
    }

    companion object {
        /**
         * Opens this screen through the startAnimation extension without any extras.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, RefundBarterActivity::class.java)
            activity.startAnimation(intent)
        }

    }
}
