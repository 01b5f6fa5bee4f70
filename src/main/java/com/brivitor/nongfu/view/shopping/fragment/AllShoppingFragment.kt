/*
 * Lists the goods of one parent class in a two-column grid that pages through SmartRefreshLayout.
 * A sort row and four single-choice label groups narrow the query. All filters collect in one
 * GoodsParams object, and every sort or label change goes back to page 1 and requests again. One
 * goodsListData observer then replaces or appends the results, depending on pageNum. A fragment
 * created without arguments waits for the activity's class list, fills the activity's page lists,
 * takes the first class for itself and loads it. Fragments created with "classId" start loading in
 * handleData.
 */
package com.brivitor.nongfu.view.shopping.fragment

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterLabelShopBrand
import com.brivitor.nongfu.adapter.AdapterLabelShopType
import com.brivitor.nongfu.adapter.AdapterLabelShopType2
import com.brivitor.nongfu.adapter.AdapterShoppingGoods
import com.brivitor.nongfu.respository.api.GoodsParams
import com.brivitor.nongfu.respository.bean.ShopClassBean
import com.brivitor.nongfu.respository.bean.ShopDetailBean
import com.brivitor.nongfu.view.shopping.AllShoppingActivity
import com.brivitor.nongfu.view.shopping.GoodsDetailActivity
import com.brivitor.nongfu.viewmodel.shop.AllShopViewModel
import com.brivitor.nongfu.widget.TitleTypeView
import com.brivitor.nongfu.widget.TopTypeView2
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout
import kotlinx.android.synthetic.main.fragment_all_shopping.*

/**
 * 全部商品：一个一级分类下的商品列表，四个排序标签（综合、销量、价格、新品）和四组筛选标签（类型、供应企业、品牌、剂型）。
 * 不带参数的这一页接收分类列表，为每个分类建一页放入 AllShoppingActivity 的 fragmentList，自己是第一页
 */
class AllShoppingFragment : BaseFragment() {
    lateinit var viewModel: AllShopViewModel
    // One adapter lives as long as the fragment: page 1 replaces its data and later pages are
    // appended to it.
    private val adapter = AdapterShoppingGoods(null)
    // Lazy, so arguments are read on first use. On the page built without arguments, classId is
    // null until the class-list observer assigns the first class's id.
    private val goodsParams by lazy { GoodsParams(shoppingParentClassfy = arguments?.getString("classId")) }
    // Number of the page last requested, counting from 1. onLoadMore raises it before requesting,
    // and a failed load lowers it again.
    var pageNum = 1

    override fun returnLayoutID(): Int = R.layout.fragment_all_shopping

    override fun handleView() {
        viewModel = ViewModelProvider(this)[AllShopViewModel::class.java]
        mRecyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        mRecyclerView.adapter = adapter
    }

    override fun handleData() {
        mLoading.showLoadingView()
        // Without arguments nothing is requested here. The loading view stays up until the
        // class-list observer in handleWatchListener starts the load.
        if (arguments != null) loadClass()
    }

    /** 分类已定：取该分类的类型、供应企业（连同剂型）、品牌标签和第一页商品 */
    private fun loadClass() {
        // The three label requests use the codes "2", "3" and "4", and only the last is tied to
        // the current parent class. Their results reach the label groups through the view-model
        // LiveData that labels() observes.
        viewModel.requestClassList("2")
        viewModel.requestClassList("3")
        viewModel.requestClassList("4", goodsParams.shoppingParentClassfy)
        reload()
    }

    private fun reload() {
        // The page is reset before the request, so the goodsListData observer replaces the list
        // instead of appending to it.
        pageNum = 1
        viewModel.requestAllGoods(goodsParams, pageNum)
    }

    /** 一组筛选标签：点一个按它筛选，再点取消，商品列表重新加载 */
    private fun <A : BaseQuickAdapter<ShopClassBean, BaseViewHolder>> labels(rv: RecyclerView, adapter: A, setIndex: A.(Int) -> Unit,
                                                                          data: MutableLiveData<Resource<ArrayList<ShopClassBean>>>, filter: (String?) -> Unit) {
        // Each call to labels has its own picked, captured by that group's click listener, so the
        // groups do not share a selection. -1 means nothing is picked.
        var picked = -1
        adapter.setIndex(picked)
        rv.adapter = adapter
        data.observe(this) { adapter.setNewData(it.data) }
        adapter.setOnItemClickListener { _, _, position ->
            picked = if (picked == position) -1 else position
            adapter.setIndex(picked)
            // getOrNull(-1) returns null, so a cleared pick writes null into the group's field of
            // goodsParams and drops that filter.
            filter(adapter.data.getOrNull(picked)?.id)
            reload()
        }
    }

    override fun handleWatchListener() {
        // Only the page without arguments watches the class list, through the AllShopViewModel
        // scoped to the activity. The cast requires the host to be an AllShoppingActivity.
        if (arguments == null) {
            val activity = requireActivity() as AllShoppingActivity
            ViewModelProvider(activity)[AllShopViewModel::class.java].classListData.observe(this) {
                val list = it.data
                if (!it.isSuccess() || list.isNullOrEmpty()) {
                    // When the request fails or the list is empty, the activity's loading frame
                    // shows the network-error layout and no pages are built.
                    activity.findViewById<LoadingRelativeLayout>(R.id.mFrameLayoutLoading).showOtherView(R.layout.layout_net_error)
                    return@observe
                }
                activity.findViewById<LoadingRelativeLayout>(R.id.mFrameLayoutLoading).hideLoading()
                // Both lists are cleared before they are refilled, so a repeated emission does not
                // add duplicate pages or titles.
                activity.fragmentList.clear()
                activity.titleList.clear()
                list.forEachIndexed { i, bean ->
                    activity.titleList.add(bean.classfyName.toString())
                    // Index 0 reuses this fragment. Every other class gets a new fragment carrying
                    // "classId", which starts its own load in handleData.
                    activity.fragmentList.add(if (i == 0) this else AllShoppingFragment().apply { arguments = Bundle().apply { putString("classId", bean.id) } })
                }
                activity.findViewById<TitleTypeView>(R.id.mTtvTitle).setData(list)
                // This page has no classId argument, so it takes the first class's id here before
                // loading. For example, list [A, B] gives this page A and a new fragment B.
                goodsParams.shoppingParentClassfy = list[0].id
                loadClass()
            }
        }
        ttvSort.setIndexTitle("新品", 3)
        ttvSort.setOnTopTypeListener(object : TopTypeView2.OnTopTypeListener {
            override fun onClickItemListener(pos: Int) {
                // TopTypeView2 reports positions from 0, while sort is stored from 1: tapping
                // position 2 sends sort 3.
                goodsParams.sort = pos + 1
                reload()
            }
        })
        // Each group writes only its own field of goodsParams, so picks in different groups
        // combine into one query.
        labels(rvType, AdapterLabelShopType(null), AdapterLabelShopType::setIndex, viewModel.typeListData) { goodsParams.shoppingProductClassfy = it }
        labels(rvSupplyCompany, AdapterLabelShopType2(null), AdapterLabelShopType2::setIndex, viewModel.gyCompany) { goodsParams.supplyId = it }
        labels(rvBrand, AdapterLabelShopBrand(null), AdapterLabelShopBrand::setIndex, viewModel.supplierListData) { goodsParams.brandId = it }
        labels(rvDosageForm, AdapterLabelShopType2(null), AdapterLabelShopType2::setIndex, viewModel.jxListData) { goodsParams.dosageForm = it }
        viewModel.goodsListData.observe(this) {
            mLoading.hideLoadingView()
            mSmartRefreshLayout.finishRefresh()
            val data = it.data
            // On failure the code shows a toast, marks load-more as failed and undoes the
            // increment made by onLoadMore. Page 1 is never lowered.
            if (!it.isSuccess() || data == null) {
                ToastUtil.show(it.message.toString())
                mSmartRefreshLayout.finishLoadMore(false)
                if (pageNum > 1) pageNum--
                return@observe
            }
            // pageNum decides the merge: page 1 replaces the list and any later page is added to
            // the end.
            if (pageNum == 1) adapter.setNewData(data.records) else adapter.addData(data.records)
            if (data.isNextPage()) mSmartRefreshLayout.finishLoadMore() else mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
            // Emptiness is judged on the whole adapter, not on this page, so an empty later page
            // keeps the earlier items on screen.
            if (adapter.data.isEmpty()) mLoading.showOtherView(R.layout.layout_empty) else mLoading.hideLoading()
        }
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                reload()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Pre-increment keeps pageNum equal to the page requested: after page 1 has
                // loaded, loading more asks for page 2.
                viewModel.requestAllGoods(goodsParams, ++pageNum)
            }
        })
        adapter.setOnItemChildClickListener { adapter, _, position ->
            val bean = adapter.data[position] as ShopDetailBean
            // A typeFlag of "0" opens the detail screen with 0. Any other value, including null,
            // opens it with 1.
            GoodsDetailActivity.start(requireActivity(), bean.id, if (bean.typeFlag == "0") 0 else 1, bean.shoppingName)
        }
    }
}
