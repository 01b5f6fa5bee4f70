/*
 * Lists one brand's goods in a two-column grid with pull-to-refresh and paging. The brand name and
 * id come from the intent built by start. Every page request goes through AllShopViewModel, and
 * all replies land in the single goodsListData observer, which uses pageNum to decide whether to
 * replace or append.
 */
package com.brivitor.nongfu.view.shopping

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterShoppingGoods
import com.brivitor.nongfu.respository.api.GoodsParams
import com.brivitor.nongfu.respository.bean.ShopDetailBean
import com.brivitor.nongfu.viewmodel.shop.AllShopViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_seckill_goods.*

/**
 * 品牌商品列表
 */
class BrandGoodsActivity : BaseActivity() {
    lateinit var viewModel: AllShopViewModel
    private val adapter = AdapterShoppingGoods(null)
    // Lazy because the intent is not available when the activity object is constructed.
    private val goodsParams by lazy { GoodsParams(brandId = intent.getStringExtra("brandNo")) }
    // The page being requested: reset to 1 by a refresh and raised before each load-more request.
    var pageNum = 1

    override fun returnLayoutID(): Int = R.layout.activity_seckill_goods

    override fun handleView() {
        viewModel = ViewModelProvider(this)[AllShopViewModel::class.java]
        tvTitle.text = intent.getStringExtra("brandName")
        mRecyclerView.layoutManager = GridLayoutManager(this, 2)
        mRecyclerView.adapter = adapter
    }

    override fun handleData() {
        mLoading.showLoadingView()
        viewModel.requestBrandGoods(goodsParams, pageNum)
    }

    override fun watchListener() {
        ivBack.setOnClickListener { finishAnimation() }
        viewModel.goodsListData.observe(this) {
            mLoading.hideLoadingView()
            // Refresh is finished on every reply, since a reply may answer either gesture.
            mSmartRefreshLayout.finishRefresh()
            val data = it.data
            if (!it.isSuccess() || data == null) {
                // Stepping back lets the next load-more request the same page again. For example,
                // a failed page 3 leaves pageNum at 2, and the next pull asks for 3. Page 1 stays
                // 1.
                if (pageNum > 1) pageNum--
                mSmartRefreshLayout.finishLoadMore(false)
                ToastUtil.show(it.message.toString())
                return@observe
            }
            // Page 1 replaces the list, so a refresh drops earlier pages; later pages append.
            if (pageNum == 1) adapter.setNewData(data.records) else adapter.addData(data.records)
            if (data.isNextPage()) mSmartRefreshLayout.finishLoadMore() else mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
            // The empty view appears only when no items remain after this update.
            if (adapter.data.isEmpty()) mLoading.showOtherView(R.layout.layout_empty)
        }
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                viewModel.requestBrandGoods(goodsParams, pageNum)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.requestBrandGoods(goodsParams, ++pageNum)
            }
        })
        adapter.setOnItemChildClickListener { adapter, _, position ->
            val bean = adapter.data[position] as ShopDetailBean
            // A typeFlag of "0" passes 0; any other value, including null, passes 1.
            GoodsDetailActivity.start(this, bean.id, if (bean.typeFlag == "0") 0 else 1, bean.shoppingName)
        }
    }

    companion object {
        fun start(context: Context, brandName: String, brandNo: String) {
            context.startAnimation(Intent(context, BrandGoodsActivity::class.java).apply {
                putExtra("brandName", brandName)
                putExtra("brandNo", brandNo)
            })
        }
    }
}
