/*
 * Runs the shop home tab: a banner carousel, a scrolling notice marquee and a goods list with four
 * category tabs, plus links to other shop screens. handleView creates the two ViewModels and the
 * list adapter. refreshData fires three requests, and each result comes back through a LiveData
 * observer registered in handleWatchListener. The field kind holds the selected tab and is shared
 * by refreshData, the tab listeners and setStyleCurrent. Only the goods observer hides the loading
 * indicators and stops the pull-to-refresh spinner, so every refresh path ends there.
 */
package com.brivitor.nongfu.view.shopping

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import cn.bingoogolapple.bgabanner.BGABanner
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterIndexShoppingGoods
import com.brivitor.nongfu.respository.bean.BannerBean
import com.brivitor.nongfu.respository.bean.NoticeBean
import com.brivitor.nongfu.respository.bean.ShopDetailBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.brivitor.nongfu.viewmodel.HomePageViewModel
import com.brivitor.nongfu.viewmodel.shop.IndexShopViewModel
import com.brivitor.nongfu.widget.SpaceItemDecoration
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.common.SizeUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setIntColor
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout
import kotlinx.android.synthetic.main.fragment_index_shop.*

class IndexShopFragment : BaseFragment() {

    // Both models are lateinit and assigned in handleView, so reading them before handleView runs
    // throws UninitializedPropertyAccessException.
    lateinit var viewModel: IndexShopViewModel
    lateinit var viewHomeModel: HomePageViewModel

    // Selected goods tab, from 1 to 4, matching the branches of setStyleCurrent and the four tab
    // listeners. It starts at 1, and the shown code only ever assigns non-null values, which keeps
    // the kind!! calls from throwing.
    var kind:Int?=1//1关注好货默认
    // Kept from the last successful notice response so the marquee click can map the marquee's
    // current index back to a full notice.
    var  noticeLists:ArrayList<NoticeBean>?=null
    private var adapterShoppingIndex: AdapterIndexShoppingGoods?=null

    override fun returnLayoutID(): Int {
        return R.layout.fragment_index_shop
    }

    override fun handleView() {
        // ViewModelProvider(this) scopes both models to this fragment, so their LiveData outlives
        // view rebuilds but not the fragment.
        viewModel = ViewModelProvider(this).get(IndexShopViewModel::class.java)
        viewHomeModel = ViewModelProvider(this).get(HomePageViewModel::class.java)
        // Starts with no data; the goods observer fills it through setNewData.
        adapterShoppingIndex= AdapterIndexShoppingGoods(null)
        // Turned off so the list does not start nested scrolling with its parent.
        rvGoods.isNestedScrollingEnabled = false
        // The spacing is 10dp converted to pixels for the current screen density; at density 3.0
        // that is 30px.
        rvGoods.addItemDecoration(
            SpaceItemDecoration(
                SizeUtil.Dp2Px(
                    requireContext(),
                    10f
                ).toInt(), 2
            )
        )
        rvGoods.adapter = adapterShoppingIndex
    }

    override fun handleData() {
        // Shows the full-page loading view, which stays up until the goods observer answers.
        mLoading.showLoadingView()
        refreshData()
    }

    // Fires the three requests without waiting for one another, so their observers may run in any
    // order.
    private fun refreshData(){
        viewModel?.requestNoticeListAsync()
        viewHomeModel.requestBannerList(14)
        viewModel?.requestIndexGoodsList(kind!!)
    }

    override fun handleWatchListener() {

        // On success, the banner gets the raw bean list, which the adapter below turns into image
        // URLs. On failure it is cleared with null.
        viewHomeModel?.banner?.observe(this) {
            if (it.isSuccess) {
                val lists = it.data
                val data = ArrayList<String>()
                lists?.let { bean -> bean.forEach { item ->
                    data.add("http://oss.shop.example/images" + item.picPath + item.picName) } }

                mBGABanner.setData(lists?.toList(), emptyList())
            } else {
                mBGABanner.setData(null)
            }
        }

        // A successful response with non-null data shows the marquee and stores the records. Each
        // notice's content goes through toString, so a null content shows as "null". An empty or
        // null record list starts the marquee with nothing. A failed response only shows a toast
        // and leaves the marquee as it was.
        viewModel?.noticeList?.observe(this) {
            if (it.isSuccess) {
                val lists = it.data
                if (lists != null) {
                    tvMarquee.setVisible()
                    noticeLists=lists.records
                    val mainContxt = ArrayList<String>()
                    lists.records?.let { notices ->
                        if (notices != null && notices.isNotEmpty()) {
                            notices.forEach { notice ->
                                mainContxt.add(notice.informContent.toString())
                            }
                        }
                    }
                    // Every record is added in order, so the marquee's index lines up with
                    // positions in noticeLists.
                    tvMarquee.start(mainContxt)
                } else {
                    tvMarquee.setGone()
                }
            } else {
                ToastUtil.show(it.message.toString())
            }
        }

        // Runs on success and failure alike, hiding both loading forms and the swipe spinner.
        viewModel?.indexGoods?.observe(this){
            mLoading.hideLoading()
            mLoading.hideLoadingView()
            mSwipeRefreshLayout.isRefreshing=false
            if (it.isSuccess){
                adapterShoppingIndex?.setNewData(it.data)
            }else {
                // On failure the current list data is kept, and the network-error layout becomes
                // the adapter's empty view.
                ToastUtil.show(it.message.toString())
                val emptyNetView =
                  View.inflate(requireContext(), R.layout.layout_net_error, null)
                 adapterShoppingIndex?.emptyView = emptyNetView
            }
        }

        // Pull-to-refresh repeats all three requests; the spinner stops in the goods observer.
        mSwipeRefreshLayout.setOnRefreshListener { refreshData() }

        // Each image URL is the fixed prefix plus picPath plus picName. A null field is written
        // into the URL as "null". The gray drawable is passed with the URL to setImageURL.
        mBGABanner.setAdapter(BGABanner.Adapter<ImageView, BannerBean> { _, view, model, _ ->
            view?.setImageURL(
                "http://oss.shop.example/images" + model?.picPath + model?.picName,
                R.drawable.shape_gray_f5f5f5_3radius
            )
        })
        // The third argument is the banner's model object, cast back to BannerBean. A web page
        // opens only when picUrl is neither null nor empty.
        mBGABanner.setDelegate { _, _, p3, _ ->
            val item = p3 as BannerBean
            if (item.picUrl != null && item.picUrl != "") {
                //根据图片地址打开页面
                requireActivity().let { AgenWebActivity.start(it, item.picUrl.toString()) }
            }
        }
        tvAllGoods.setOnClickListener {
            requireActivity().let { AllShoppingActivity.start(it) }
        }
        tvSetMealOnclick.setOnClickListener {
            requireActivity().let { SetMealListActivity.start(it) }
        }
        tvMPJOnclick.setOnClickListener {
            requireActivity().let { FamousStreetActivity.start(it) }
        }
        tvCouponCenter.setOnClickListener {
            // Coupon and exchange pages both load a web URL with the user's H5 params appended as
            // the query value.
            requireActivity().let { AgenWebActivity.start(it,"http://im.shop.example:10084/#/pages/shop/shopCoupon?params="+ UserLocalData.getH5Params(),false) }
        }
        tvChanger.setOnClickListener {
            requireActivity().let { AgenWebActivity.start(it, "http://im.shop.example:10084/#/pages/person/exchangeCenter/index?params="+ UserLocalData.getH5Params(),false) }
        }
        // The flag is 0 only when typeFlag is exactly "0"; any other value, including null, gives
        // 1. For example, "2" gives 1.
        adapterShoppingIndex?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as ShopDetailBean
            val shopTypeFlag = if (item.typeFlag != 0.toString()) 1 else 0
            requireActivity().let { GoodsDetailActivity.start(it,item.id,shopTypeFlag,item.shoppingName.toString()) }
        }
        tvMarquee.setOnClickListener {
            //公告
            val mList = noticeLists
            // Returns early when no notice has loaded yet or the list is empty, so indexing the
            // list cannot fail on an empty list.
            if (mList == null || mList.isEmpty()) { return@setOnClickListener }
            NoticeActivity.start(requireContext(), mList[tvMarquee.index]?.informName.toString(), mList[tvMarquee.index]?.informContent.toString())
        }

        // These two rows open the same activity, one passing 0 and the other 1.
        rlmiaosha.setOnClickListener {
            requireActivity().let { it1 -> SeckillGoodsActivity.start(it1,0) }
        }
        rltuangou.setOnClickListener {
            requireActivity().let { it1 -> SeckillGoodsActivity.start(it1,1) }
        }
        // Each tab sets kind, restyles the tabs and shows the small loading indicator, then
        // requests only the goods list. The goods observer clears the indicator.
        llCareFully.setOnClickListener {
            kind=1
            setStyleCurrent(kind)
            viewModel?.requestIndexGoodsList(kind!!)
        }
        llDisCount.setOnClickListener {
            kind=2
            setStyleCurrent(kind)
            viewModel?.requestIndexGoodsList(kind!!)
        }
        llBestSellers.setOnClickListener {
            kind=3
            setStyleCurrent(kind)
            viewModel?.requestIndexGoodsList(kind!!)
        }
        llNewGoods.setOnClickListener {
            kind=4
            setStyleCurrent(kind)
            viewModel?.requestIndexGoodsList(kind!!)
        }
        mLoading.setCallBackListener(object : LoadingRelativeLayout.CallBackListener {
            override fun onClickGoShopListener() {

            }

            // The loading layout's retry shows the loading indicator and repeats the full refresh,
            // like pull-to-refresh.
            override fun onClickRefreshListener() {
                mLoading.showLoading()
                refreshData()
            }

            override fun onClickGoMainListener() {

            }

        })
    }
    // The selected tab gets a green title and a green rounded badge with white text. The other
    // three get gray text, and their backgrounds are cleared with resource 0. A pos that is null
    // or outside 1 to 4 only shows the loading indicator and changes no style.
    private fun setStyleCurrent(pos:Int?=1){
        mLoading.showLoading()
        when(pos){
            1->{
                tvCareFully.setIntColor(R.color.color23CD68)
                tvCareFullyChild.setBackgroundResource(R.drawable.shape_green_12radius)
                tvCareFullyChild.setIntColor(R.color.colorWhite)

                tvDisCount.setIntColor(R.color.colorC2)
                tvDisCountChild.setBackgroundResource(0)
                tvDisCountChild.setIntColor(R.color.color9D)

                tvBestSellers.setIntColor(R.color.colorC2)
                tvBestSellersChild.setBackgroundResource(0)
                tvBestSellersChild.setIntColor(R.color.color9D)

                tvNewGoods.setIntColor(R.color.colorC2)
                tvNewGoodsChild.setBackgroundResource(0)
                tvNewGoodsChild.setIntColor(R.color.color9D)
            }
            2->{
                tvCareFully.setIntColor(R.color.colorC2)
                tvCareFullyChild.setBackgroundResource(0)
                tvCareFullyChild.setIntColor(R.color.color9D)

                tvDisCount.setIntColor(R.color.color23CD68)
                tvDisCountChild.setBackgroundResource(R.drawable.shape_green_12radius)
                tvDisCountChild.setIntColor(R.color.colorWhite)

                tvBestSellers.setIntColor(R.color.colorC2)
                tvBestSellersChild.setBackgroundResource(0)
                tvBestSellersChild.setIntColor(R.color.color9D)

                tvNewGoods.setIntColor(R.color.colorC2)
                tvNewGoodsChild.setBackgroundResource(0)
                tvNewGoodsChild.setIntColor(R.color.color9D)
            }
            3->{
                tvCareFully.setIntColor(R.color.colorC2)
                tvCareFullyChild.setBackgroundResource(0)
                tvCareFullyChild.setIntColor(R.color.color9D)

                tvDisCount.setIntColor(R.color.colorC2)
                tvDisCountChild.setBackgroundResource(0)
                tvDisCountChild.setIntColor(R.color.color9D)

                tvBestSellers.setIntColor(R.color.color23CD68)
                tvBestSellersChild.setBackgroundResource(R.drawable.shape_green_12radius)
                tvBestSellersChild.setIntColor(R.color.colorWhite)

                tvNewGoods.setIntColor(R.color.colorC2)
                tvNewGoodsChild.setBackgroundResource(0)
                tvNewGoodsChild.setIntColor(R.color.color9D)
            }
            4->{
                tvCareFully.setIntColor(R.color.colorC2)
                tvCareFullyChild.setBackgroundResource(0)
                tvCareFullyChild.setIntColor(R.color.color9D)

                tvDisCount.setIntColor(R.color.colorC2)
                tvDisCountChild.setBackgroundResource(0)
                tvDisCountChild.setIntColor(R.color.color9D)

                tvBestSellers.setIntColor(R.color.colorC2)
                tvBestSellersChild.setBackgroundResource(0)
                tvBestSellersChild.setIntColor(R.color.color9D)

                tvNewGoods.setIntColor(R.color.color23CD68)
                tvNewGoodsChild.setBackgroundResource(R.drawable.shape_green_12radius)
                tvNewGoodsChild.setIntColor(R.color.colorWhite)
            }
        }
    }

    // Adds nothing to the base class teardown.
    override fun onDestroy() {
        super.onDestroy()
    }
}
