/*
 * Shows a paged two-column grid of set meals, filtered by one stage tag and by a kind taken from
 * the fragment arguments. handleView picks the first tag as the starting stage and sets up the
 * grid. handleData sends the first request, and handleWatchListener wires the observer, the
 * refresh and load-more gestures, and the tag bar. Every request reuses the shared setMealParams
 * and pageNum, so each trigger updates them before calling requestSetMealList. The observer then
 * reads pageNum to choose between replacing and appending. viewModel and adapter are lateinit and
 * set only in handleView, so it must run before the other two hooks.
 */
package com.brivitor.nongfu.view.shopping.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterSetmealList
import com.brivitor.nongfu.respository.api.SetMealParams
import com.brivitor.nongfu.respository.bean.SetMealDetailBean
import com.brivitor.nongfu.view.shopping.GoodsDetailActivity
import com.brivitor.nongfu.viewmodel.shop.SetMealViewModel
import com.brivitor.nongfu.widget.SpaceItemDecoration
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.common.SizeUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.widget.flowview.FlowLayout
import com.galvimex.core.widget.flowview.TagAdapter
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout
import kotlinx.android.synthetic.main.fragment_wheat.*

/**
 * 麦门——套餐，带有分页
 */
class SetMealFragment : BaseFragment() {

    // Tag labels from the "typeList" argument, reused for the tag bar. Element 0 is read in
    // handleView, so a missing or empty list throws there.
    var type: ArrayList<String>? = null
    lateinit var adapter: AdapterSetmealList
    lateinit var viewModel: SetMealViewModel

    // One-based number of the page last requested; 1 means the list is replaced rather than
    // appended to.
    var pageNum = 1
    var stangeName = ""
    var kind: String? = ""

    // A single params object serves every request, so stageName and kind stay set across pages
    // until changed.
    val setMealParams: SetMealParams by lazy {
        SetMealParams()
    }

    override fun returnLayoutID(): Int {
        return R.layout.fragment_wheat
    }

    override fun handleView() {

        type = arguments?.getStringArrayList("typeList")
        // The first tag becomes the stage for the initial request, before any tag is tapped.
        stangeName = this.type!![0]
        setMealParams.stageName = stangeName

        viewModel = ViewModelProvider(this).get(SetMealViewModel::class.java)

        adapter = AdapterSetmealList(null)
        val gridLayoutManager = GridLayoutManager(requireContext(), 2)
        mRecyclerView.layoutManager = gridLayoutManager
        // Adds a 10dp gap between cells, matching the two-column grid span.
        mRecyclerView.addItemDecoration(
            SpaceItemDecoration(
                SizeUtil.Dp2Px(
                    requireContext(),
                    10f
                ).toInt(), 2
            )
        )
        mRecyclerView.adapter = adapter
    }

    override fun handleData() {
        mLoading.showLoadingView()
        // The kind falls back to "" when the key is absent, but stays null when there are no
        // arguments at all.
        kind = arguments?.getString("classfyName", "")
        setMealParams.kind = kind
        viewModel.requestSetMealList(setMealParams, pageNum)
    }

    override fun handleWatchListener() {
        // 回调监听
        viewModel.setMealList.observe(this@SetMealFragment, Observer {
            mLoading.hideLoadingView()
            mLoading.hideLoading()
            if (it.isSuccess()) {
                val data = it.data
                // An empty result ends both indicators and shows the empty layout without clearing
                // the adapter, so rows from earlier pages stay underneath.
                if (data!!.isEmpty()) {
                    mLoading.showOtherView(R.layout.layout_empty)
                    mSmartRefreshLayout.finishRefresh()
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
                    return@Observer
                }

                // Page 1 comes from the first load, a pull-to-refresh or a tag change, and
                // replaces the rows; any later page is appended.
                if (pageNum == 1) {
                    mSmartRefreshLayout.finishRefresh()
                    adapter.setNewData(data.records)
                } else {
                    adapter.addData(data.records!!)
                }

                // When a next page exists, only the load-more spinner stops. Otherwise load-more
                // is disabled until the next refresh.
                if (data.isNextPage()) {
                    mSmartRefreshLayout.finishLoadMore()
                } else {
                    mSmartRefreshLayout.finishRefresh()
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            } else {
                // A failed request ends both indicators, steps the page back and shows the empty
                // layout in place of an empty list.
                ToastUtil.show(it.message!!)
                // 刷新失败
                mSmartRefreshLayout.finishRefresh()
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
                // Undoes the increment from onLoadMore. For example, a failed page 3 leaves
                // pageNum at 2, so the next load-more asks for page 3 again.
                if (pageNum > 1) pageNum--
                if (adapter.data.isEmpty()) mLoading.showOtherView(R.layout.layout_empty)
            }
        })

        // 下拉刷新
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Restarting at page 1 makes the observer replace the list instead of appending to
                // it.
                pageNum = 1
                viewModel.requestSetMealList(setMealParams, pageNum)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request, and the failure branch steps it back.
                pageNum += 1
                viewModel.requestSetMealList(setMealParams, pageNum)
            }
        })

        flowType.adapter = object : TagAdapter<String>(this.type) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                return (LayoutInflater.from(requireContext()).inflate(
                    R.layout.layout_setmeallist_flowtag,
                    parent,
                    false
                ) as TextView).apply {
                    text = t
                }
            }

            override fun onSelected(position: Int, view: View?) {
                super.onSelected(position, view)

                mLoading.showLoading()
                // Switching tags restarts paging with the new stage, while the kind from the
                // arguments stays the same.
                stangeName = type!![position]
                pageNum = 1
                setMealParams.stageName = stangeName
                viewModel.requestSetMealList(setMealParams, pageNum)
            }

            override fun unSelected(position: Int, view: View?) {
                super.unSelected(position, view)
            }
        }
        // Limits the tag bar to one selected tag, so exactly one stage is queried at a time.
        flowType.setMaxSelectCount(1)

        // 点击事件
        adapter.setOnItemChildClickListener { adapter, view, position ->
            (adapter.data[position] as SetMealDetailBean).let { item ->
                GoodsDetailActivity.start(activity!!, item.id, 2, item.packageName.toString())
            }
        }

        mLoading.setCallBackListener(object : LoadingRelativeLayout.CallBackListener {
            override fun onClickRefreshListener() {
            }

            override fun onClickGoShopListener() {
            }

            // Only the go-main button does anything here: it closes the hosting activity.
            override fun onClickGoMainListener() {
                requireActivity().finishAnimation()
            }
        })
    }
}
