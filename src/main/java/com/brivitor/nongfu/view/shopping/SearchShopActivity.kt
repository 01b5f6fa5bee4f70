/*
 * Searches for set-meal packages and pages through them in a two-column grid. The stage name from
 * the launching Intent and the typed keyword go into one shared SetMealParams. Each request,
 * whether from the first load, the search button, pull-to-refresh or load-more, passes those
 * params and pageNum to the view model. One observer on setMealList handles every reply: page 1
 * replaces the adapter data and later pages are appended. handleView must run before
 * watchListener, because watchListener uses the lateinit adapter and viewModel.
 */
package com.brivitor.nongfu.view.shopping

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterSetmealList
import com.brivitor.nongfu.respository.api.SetMealParams
import com.brivitor.nongfu.respository.bean.SetMealDetailBean
import com.brivitor.nongfu.viewmodel.shop.SetMealViewModel
import com.brivitor.nongfu.widget.SpaceItemDecoration
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.SizeUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout
import kotlinx.android.synthetic.main.activity_search_shop.*

class SearchShopActivity : BaseActivity() {

    lateinit var adapter: AdapterSetmealList
    lateinit var viewModel: SetMealViewModel

    val setMealParams: SetMealParams by lazy { SetMealParams() }

    // Page counter shared by all request paths. Search and refresh reset it to 1 and load-more
    // increments it. The observer reads it to choose between replacing and appending.
    var pageNum: Int = 1

    override fun handleView() {
        initRecyclerView()
         viewModel = ViewModelProvider(this)[SetMealViewModel::class.java]


        // Filled only by the three-argument start; the one-argument start puts no extra, so
        // getStringExtra returns null here.
        setMealParams.stageName = intent.getStringExtra("stageName")
        viewModel.requestSetMealList(setMealParams, pageNum)


    }

    private fun initRecyclerView() {
        adapter = AdapterSetmealList(null)

        val manager = GridLayoutManager(this, 2)
        mRecyclerView.layoutManager = manager
        mRecyclerView.addItemDecoration(
                SpaceItemDecoration(SizeUtil.Dp2Px(this, 10f).toInt(), 2))
        mRecyclerView.adapter = adapter
    }

    override fun watchListener() {
        imgBack.setOnClickListener { finishAnimation() }

        tvSearch.setOnClickListener {
            mLoading.showLoadingView()
            // The keyword stays in the shared params, so later load-more and refresh requests keep
            // filtering by it.
            setMealParams.packageName = etSearch.text.toString()
            pageNum = 1
            viewModel.requestSetMealList(setMealParams, pageNum)
        }

        viewModel.setMealList.observe(this) {
            mLoading.hideLoadingView()
            mLoading.hideLoading()
            if (it.isSuccess()) {
                val setMealList = it.data
                // An empty result ends both refresh and load-more with no more data and shows the
                // empty layout instead of the list.
                if (setMealList?.isEmpty()!!) {
                    mLoading.showOtherView(R.layout.layout_empty)
                    mSmartRefreshLayout.finishRefresh()
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
                    return@observe
                }
                // pageNum still holds the page that was requested. For example, after two
                // load-mores a reply arrives with pageNum 3 and is appended, while a reply after
                // search or refresh, with pageNum 1, replaces the list.
                if (pageNum == 1) {
                    mSmartRefreshLayout.finishRefresh()
                    adapter.setNewData(setMealList!!.records)
                } else {
                    adapter.addData(setMealList!!.records)
                }


                // isNextPage decides whether load-more stays available. When it is false, the
                // footer switches to the no-more-data state.
                if (setMealList!!.isNextPage) {
                    mSmartRefreshLayout.finishLoadMore()
                } else {
                    mSmartRefreshLayout.finishRefresh()
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            } else {
                ToastUtil.show(it.message!!)
                mSmartRefreshLayout.finishRefresh()
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
                mLoading.showOtherView(R.layout.layout_empty)
            }
        }


        mSmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter advances before the request, so the observer sees the new page
                // number when the reply arrives.
                pageNum = pageNum + 1
                viewModel.requestSetMealList(setMealParams, pageNum)

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                viewModel.requestSetMealList(setMealParams, pageNum)
            }

        })



        adapter.setOnItemChildClickListener { adapter, view, position ->
            val result = adapter.data[position] as SetMealDetailBean
            GoodsDetailActivity.start(this, result.id,2,result.packageName.toString())
        }

        mLoading.setCallBackListener(object : LoadingRelativeLayout.CallBackListener {
            // Only the go-main button on the loading layout acts, and it closes this screen; the
            // other two callbacks do nothing.
            override fun onClickGoMainListener() {
                finishAnimation()
            }

            override fun onClickGoShopListener() {
            }
            override fun onClickRefreshListener() {
            }
        })
    }

    override fun handleData() {

    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_search_shop
    }

    companion object {
        fun start(activity: Context) {

            activity.startAnimation(Intent(activity, SearchShopActivity::class.java))
        }

        fun start(activity: Context, kind: String,stageName:String) {
            val intent = Intent(activity, SearchShopActivity::class.java)
            intent.putExtra("kind", kind)
            intent.putExtra("stageName", stageName)
            activity.startAnimation(intent)
        }
    }
}
