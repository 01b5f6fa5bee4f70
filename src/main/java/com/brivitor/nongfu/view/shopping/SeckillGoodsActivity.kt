/*
 * Shows a paged list of either seckill goods (type 0) or group-purchase goods (type 1), chosen by
 * an Intent extra and loaded through IndexShopViewModel. handleView creates the view model, and
 * handleData reads the type, installs the matching adapter and requests page 1. watchListener
 * observes both result LiveData and merges each page into the adapter, while pull-to-refresh and
 * load-more re-issue requests. The shared pageNum decides whether a result replaces or appends the
 * list, and onDestroy stops the adapter's countdown timer.
 */
package com.brivitor.nongfu.view.shopping

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterPurChase
import com.brivitor.nongfu.adapter.AdapterSeckKill
import com.brivitor.nongfu.respository.bean.ShopPurChaseBean
import com.brivitor.nongfu.respository.bean.ShopSeckillBean
import com.brivitor.nongfu.viewmodel.shop.IndexShopViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_seckill_goods.*

/**
 * 秒杀商品列表、团购商品列表
 */
class SeckillGoodsActivity : BaseActivity() {
    // Only the adapter matching type is assigned in handleData; the other stays uninitialized, so
    // every use must be guarded by type.
    private lateinit var adapterSeckKill: AdapterSeckKill
    private lateinit var adapterPurChase: AdapterPurChase
    lateinit var viewModel: IndexShopViewModel
    // Read from the "type" extra, defaulting to 0; it selects the adapter, the request method and
    // which adapter onDestroy touches.
    var type = 0
    // Page currently requested: refresh sets it to 1, load-more increments it and a failure rolls
    // it back, while the observers treat 1 as "replace list" and anything larger as "append".
    var pageNum = 1
    override fun returnLayoutID(): Int = R.layout.activity_seckill_goods
    override fun handleView() {
        // handleData and watchListener both dereference viewModel, so it must be assigned before
        // either runs.
        viewModel = ViewModelProvider(this).get(IndexShopViewModel::class.java)
    }

    override fun handleData() {
        // Stays visible until the first response; each observer hides it on success or failure.
        mLoading.showLoadingView()
        type = intent.getIntExtra("type", 0)
        when (type) {
            0 -> {
                tvTitle.text = "秒杀活动"
                //初始化adapter
                adapterSeckKill = AdapterSeckKill(null)
                //初始化recyclerview
                mRecyclerView.adapter = adapterSeckKill

                viewModel.requestSeckKillList(pageNum)
                // Child-view clicks open the goods detail page with the item's shopId, the
                // constant 1 and its name.
                adapterSeckKill.setOnItemChildClickListener { adapter, v, position ->
                    val bean = adapter.data[position] as ShopSeckillBean
                    GoodsDetailActivity.start(this, bean.shopId, 1, bean.shoppingName.toString())
                }
            }
            1 -> {
                tvTitle.text = "团购活动"
                //初始化adapter
                adapterPurChase = AdapterPurChase(null)
                //初始化recyclerview
                mRecyclerView.adapter = adapterPurChase

                viewModel.requestPurChaseList(pageNum)
                adapterPurChase.setOnItemChildClickListener { adapter, v, position ->
                    val bean = adapter.data[position] as ShopPurChaseBean
                    GoodsDetailActivity.start(this, bean.shopId, 1, bean.shoppingName.toString())
                }
            }
        }

    }

    override fun watchListener() {
        viewModel.seckillList.observe(this, Observer {
            mLoading.hideLoadingView()
            if (it.isSuccess()) {
                val data = it.data
                // With more pages, load-more finishes normally; for example, after a refresh
                // pageNum is 1 and the records replace the list, and after two load-mores pageNum
                // is 3 and they are appended.
                if (data!!.isNextPage()!!) {
                    mSmartRefreshLayout.finishLoadMore()
                    if (pageNum == 1) {
                        mSmartRefreshLayout.finishRefresh()
                        adapterSeckKill.setNewData(data.records as MutableList<ShopSeckillBean>)
                    } else adapterSeckKill.addData(data.records as MutableList<ShopSeckillBean>)
                } else {
                    // No further pages: the footer switches to its no-more-data state, and an
                    // empty first page clears the list and shows the error layout instead of rows.
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
                    if (pageNum == 1) {
                        mSmartRefreshLayout.finishRefresh()
                        if (data.isEmpty()) {
                            adapterSeckKill.setNewData(null)
                            mLoading.showOtherView(R.layout.layout_error)
                        } else adapterSeckKill.setNewData(data.records as MutableList<ShopSeckillBean>)
                    } else adapterSeckKill.addData(data.records as MutableList<ShopSeckillBean>)
                }
            } else {
                // On failure an empty list gives way to the error layout and the server message is
                // shown as a toast.
                mSmartRefreshLayout.finishRefresh(false)
                mSmartRefreshLayout.finishLoadMore(false)
                // Undoing the increment lets the next load-more retry the same page, e.g. a failed
                // page 3 drops pageNum to 2 and the next onLoadMore asks for 3 again.
                if (pageNum > 1) pageNum--
                if (adapterSeckKill.data.isEmpty()) mLoading.showOtherView(R.layout.layout_error)
                ToastUtil.show(it.message.toString())
            }
        })
        // Same paging rules as the seckill observer, applied to the group-purchase adapter.
        viewModel.purChaseTimeList.observe(this, Observer {
            mLoading.hideLoadingView()
            if (it.isSuccess()) {
                val data = it.data
                if (data!!.isNextPage()!!) {
                    mSmartRefreshLayout.finishLoadMore()
                    if (pageNum == 1) {
                        mSmartRefreshLayout.finishRefresh()
                        adapterPurChase.setNewData(data.records as MutableList<ShopPurChaseBean>)
                    } else adapterPurChase.addData(data.records as MutableList<ShopPurChaseBean>)
                } else {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
                    if (pageNum == 1) {
                        mSmartRefreshLayout.finishRefresh()
                        if (data.isEmpty()) {
                            adapterPurChase.setNewData(null)
                            mLoading.showOtherView(R.layout.layout_error)
                        } else adapterPurChase.setNewData(data.records as MutableList<ShopPurChaseBean>)
                    } else adapterPurChase.addData(data.records as MutableList<ShopPurChaseBean>)
                }
            } else {
                mSmartRefreshLayout.finishRefresh(false)
                mSmartRefreshLayout.finishLoadMore(false)
                if (pageNum > 1) pageNum--
                if (adapterPurChase.data.isEmpty()) mLoading.showOtherView(R.layout.layout_error)
                ToastUtil.show(it.message.toString())
            }
        })

        ivBack.setOnClickListener {
            finishAnimation()
        }
        // One listener serves both types and dispatches on type, so the request matches the
        // adapter installed in handleData.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request so the observer sees a value above 1 and appends.
                pageNum++
                when (type) {
                    0 -> {
                        viewModel.requestSeckKillList(pageNum)
                    }
                    1 -> {
                        viewModel.requestPurChaseList(pageNum)
                    }
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the observer replace the list and finish the refresh
                // indicator.
                pageNum = 1
                when (type) {
                    0 -> {
                        viewModel.requestSeckKillList(pageNum)
                    }
                    1 -> {
                        viewModel.requestPurChaseList(pageNum)
                    }
                }
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Branching on type keeps the code from reading the adapter that was never initialized;
        // the timer is nullable, so it is cancelled only if one exists.
        if (type == 0) {
            //销毁定时器
            adapterSeckKill.countDownTimer?.cancel()
        } else {
            adapterPurChase.countDownTimer?.cancel()
        }
    }

    override fun isTransparentForWindow(): Boolean = true

    //需要渐变的view
    override fun isGradientView(): View? {
        // The toolbar container is returned as the view that the base class treats as gradient.
        return rlSeckillToobar
    }

    companion object {
        /**
         * The extra put here is the one handleData reads to pick the list type.
         */
        fun start(activity: Context, type: Int) {
            val intent = Intent(activity, SeckillGoodsActivity::class.java)
            intent.putExtra("type", type)
            activity.startAnimation(intent)
        }
    }

}
