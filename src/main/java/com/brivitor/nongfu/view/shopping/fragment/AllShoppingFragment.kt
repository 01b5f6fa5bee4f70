package com.brivitor.nongfu.view.shopping.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterShoppingGoods
import com.brivitor.nongfu.respository.api.GoodsParams
import com.brivitor.nongfu.respository.bean.ShopDetailBean
import com.brivitor.nongfu.view.shopping.AllShoppingActivity
import com.brivitor.nongfu.view.shopping.GoodsDetailActivity
import com.brivitor.nongfu.viewmodel.shop.AllShopViewModel
import com.brivitor.nongfu.widget.TitleTypeView
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout
import kotlinx.android.synthetic.main.fragment_wheat.*

/**
 * 全部商品：一个一级分类下的商品列表。
 * 不带参数的这一页接收分类列表，为每个分类建一页放入 AllShoppingActivity 的 fragmentList，自己是第一页
 */
class AllShoppingFragment : BaseFragment() {
    lateinit var viewModel: AllShopViewModel
    private val adapter = AdapterShoppingGoods(null)
    private val goodsParams by lazy { GoodsParams(shoppingParentClassfy = arguments?.getString("classId")) }
    var pageNum = 1

    override fun returnLayoutID(): Int = R.layout.fragment_wheat

    override fun handleView() {
        viewModel = ViewModelProvider(this)[AllShopViewModel::class.java]
        mRecyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        mRecyclerView.adapter = adapter
    }

    override fun handleData() {
        mLoading.showLoadingView()
        if (arguments != null) viewModel.requestAllGoods(goodsParams, pageNum)
    }

    override fun handleWatchListener() {
        if (arguments == null) {
            val activity = requireActivity() as AllShoppingActivity
            ViewModelProvider(activity)[AllShopViewModel::class.java].classListData.observe(this) {
                val list = it.data
                if (!it.isSuccess() || list.isNullOrEmpty()) {
                    activity.findViewById<LoadingRelativeLayout>(R.id.mFrameLayoutLoading).showOtherView(R.layout.layout_net_error)
                    return@observe
                }
                activity.findViewById<LoadingRelativeLayout>(R.id.mFrameLayoutLoading).hideLoading()
                activity.fragmentList.clear()
                activity.titleList.clear()
                list.forEachIndexed { i, bean ->
                    activity.titleList.add(bean.classfyName.toString())
                    activity.fragmentList.add(if (i == 0) this else AllShoppingFragment().apply { arguments = Bundle().apply { putString("classId", bean.id) } })
                }
                activity.findViewById<TitleTypeView>(R.id.mTtvTitle).setData(list)
                goodsParams.shoppingParentClassfy = list[0].id
                pageNum = 1
                viewModel.requestAllGoods(goodsParams, pageNum)
            }
        }
        viewModel.goodsListData.observe(this) {
            mLoading.hideLoadingView()
            mSmartRefreshLayout.finishRefresh()
            val data = it.data
            if (!it.isSuccess() || data == null) {
                ToastUtil.show(it.message.toString())
                return@observe
            }
            if (pageNum == 1) adapter.setNewData(data.records) else adapter.addData(data.records)
            if (data.isNextPage()) mSmartRefreshLayout.finishLoadMore() else mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
            if (adapter.data.isEmpty()) mLoading.showOtherView(R.layout.layout_empty) else mLoading.hideLoading()
        }
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                viewModel.requestAllGoods(goodsParams, pageNum)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.requestAllGoods(goodsParams, ++pageNum)
            }
        })
        adapter.setOnItemChildClickListener { adapter, _, position ->
            val bean = adapter.data[position] as ShopDetailBean
            GoodsDetailActivity.start(requireActivity(), bean.id, if (bean.typeFlag == "0") 0 else 1, bean.shoppingName)
        }
    }
}
