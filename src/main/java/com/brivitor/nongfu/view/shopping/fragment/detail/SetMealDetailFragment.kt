/*
 * Shows the detail page for one set-meal package and lets the user change the delivery address,
 * pick a quantity, add the package to the cart or go on to order confirmation. handleData reads
 * the fragment arguments and requests the set-meal detail. When that succeeds, its observer
 * requests the package detail for the current address. That observer merges the pricing, stock and
 * stage product lists into the stored bean and calls updateView to fill the screen. Changing the
 * address, from the bottom-sheet selector or from onActivityResult, writes the new values into the
 * request params and runs the same two-request chain again.
 */
package com.brivitor.nongfu.view.shopping.fragment.detail

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import cn.bingoogolapple.bgabanner.BGABanner

import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.gson.Gson
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterDetailSetmeal
import com.brivitor.nongfu.adapter.AdapterGoodsDetail
import com.brivitor.nongfu.respository.api.AddCartPackageParams
import com.brivitor.nongfu.respository.api.ConfirmSetMealParams
import com.brivitor.nongfu.respository.api.PackageDetailParams
import com.brivitor.nongfu.respository.api.SetMealDetailParams
import com.brivitor.nongfu.respository.bean.DeliveryAddressBean
import com.brivitor.nongfu.respository.bean.Product
import com.brivitor.nongfu.respository.bean.SetMealDetailBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.shopping.ConfirmSetMealOrderActivity
import com.brivitor.nongfu.view.shopping.GoodsDetailActivity
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.brivitor.nongfu.viewmodel.CityViewModel
import com.brivitor.nongfu.viewmodel.shop.SetMealViewModel
import com.brivitor.nongfu.widget.XScrollView
import com.brivitor.nongfu.widget.jdaddressselector.AddressProvider
import com.brivitor.nongfu.widget.jdaddressselector.AddressSelector
import com.brivitor.nongfu.widget.jdaddressselector.model.City
import com.brivitor.nongfu.widget.jdaddressselector.model.County
import com.brivitor.nongfu.widget.jdaddressselector.model.Province
import com.brivitor.nongfu.widget.jdaddressselector.model.Street
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setDeleteLine
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setIntColor
import com.galvimex.core.extendclass.setMoneyValue
import com.galvimex.core.extendclass.stringToList
import com.galvimex.core.widget.MagincIndicatorAdapter2
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout

import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.android.synthetic.main.fragment_setmeal_detail.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 * handleWatchListener uses viewModelCity, selector, adapterMetMeal and the other views and
 * adapters that handleView creates, so handleView has to run before it.
 */
class SetMealDetailFragment : BaseFragment() {

    /**
     * Address parts sent with every detail request. They start from the fragment arguments and are
     * replaced when the user picks a new address.
     */
    var address: String? = null
    var addressMx: String? = null
    var destination: String? = null

    override fun returnLayoutID(): Int = R.layout.fragment_setmeal_detail
    lateinit var viewModel: SetMealViewModel
    private final var titleList = ArrayList<String>()

    private val addCartPackageParams by lazy { AddCartPackageParams() }
    private val packageDetailParams by lazy { PackageDetailParams() }

    private val setMealDetailParams by lazy { SetMealDetailParams() }
    private val waitConfirmSetMealParams by lazy { ConfirmSetMealParams() }

    lateinit var goodsId: String
    var bannerList: MutableList<String>? = null
    private lateinit var adapterpicListDetail: AdapterGoodsDetail
    private lateinit var addressDialog: MaterialDialog
    private lateinit var viewModelCity: CityViewModel
    lateinit var adapterMetMeal: AdapterDetailSetmeal
    /**
     * Set-meal bean from the first request, which the package-detail observer then overwrites with
     * pricing, stock and stage products. The buy button reads realPrice from it.
     */
    var data: SetMealDetailBean? = null
    /**
     * Upper bound for the quantity stepper, taken from the package's totalAmount in updateView. A
     * value of 0 blocks any increase.
     */
    var maxNum: Int? = 0
    lateinit var selector: AddressSelector

    /**
     * Optional outside listener that receives the scroll view's Y offset. It is only wired to the
     * scroll view once updateView has run.
     */
    private var onScrollListener: OnSetMealScrollViewListener? = null

    override fun handleView() {
        viewModel = ViewModelProvider(this).get(SetMealViewModel::class.java)
        viewModelCity = ViewModelProvider(this).get(CityViewModel::class.java)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        mRecyclerView.isNestedScrollingEnabled = false
        adapterpicListDetail = AdapterGoodsDetail(null)
        mRecyclerView.adapter = adapterpicListDetail
        rvSetmeal.isNestedScrollingEnabled = false
        adapterMetMeal = AdapterDetailSetmeal(null)
        rvSetmeal.adapter = adapterMetMeal

        selector = AddressSelector(requireContext())
        // The address selector's view sits inside a wrap-content bottom sheet. The dialog is tied
        // to this fragment's lifecycle and is reused each time llAddAddress is tapped.
        addressDialog = MaterialDialog(windowContext = requireContext(), dialogBehavior = BottomSheet(layoutMode = LayoutMode.WRAP_CONTENT))
            .customView(view = selector.view)
            .lifecycleOwner(this)
    }

    override fun handleData() {
        viewModel = ViewModelProvider(this).get(SetMealViewModel::class.java)
        // goodsId is required, so a missing "goodsId" argument throws here. The three address
        // arguments may be null and are passed on unchanged.
        goodsId = arguments!!.getString("goodsId")!!
        address = arguments!!.getString("address")
        addressMx = arguments!!.getString("addressMx")
        destination = arguments!!.getString("destination")
        setMealDetailParams.id = goodsId
        setMealDetailParams.address = address
        setMealDetailParams.addressMx = addressMx
        setMealDetailParams.destination = destination

        packageDetailParams.address = address
        packageDetailParams.addressMx = addressMx
        packageDetailParams.destination = destination

        // Shows the region and the street detail joined with no separator, the same format the
        // selector uses for its label.
        tvAddressDes.text = "$address$addressMx"
        mLoading.showLoadingView()
        viewModel.requestSetMealDetail(setMealDetailParams)
    }

    override fun handleWatchListener() {
        // First step of the load chain. On success it keeps the bean and copies its id as
        // packageId into the package-detail request. On failure it replaces the content with the
        // network-error layout, whose refresh callback reissues this request.
        viewModel.setMealDetail.observe(this, Observer {
            if (it.isSuccess) {
                data = it.data
                packageDetailParams.packageId = data?.id
                viewModel.requestPackageDetail(packageDetailParams)
            } else {
                mLoading.hideLoadingView()
                mLoading.hideLoading()
                mLoading.showOtherView(R.layout.layout_net_error)
                ToastUtil.show("${it.message}")
            }
        })
        // Second step: it hides the loaders whether or not the request succeeded, but only
        // refreshes the screen on success. The !! on flag and totalAmount mean a successful
        // response must carry a body with both set.
        viewModel.packageDetail.observe(this, Observer {
            mLoading.hideLoadingView()
            mLoading.hideLoading()
            if (it.isSuccess) {
                val bean = it.data
                data?.flag = bean?.flag!!
                // These fields are built with string templates, so a null value from the response
                // is stored as the text "null". updateView relies on that, for example when the
                // savings amount falls back to ￥0.00.
                data?.sendDescription = "${bean?.sendDescription}"
                data?.deliveryDetails = "${bean?.deliveryDetails}"
                data?.price = "${bean?.price}"

                data?.minTotalPrice = bean?.minTotalPrice
                data?.maxTotalPrice = "${bean?.maxTotalPrice}"
                data?.minPrePrice = "${bean?.minPrePrice}"
                data?.maxPrePrice = "${bean?.maxPrePrice}"
                data?.realPrice = "${bean?.realPrice}"
                data?.coefficient = bean?.coefficient

                data?.priceShowFlag = "${bean?.priceShowFlag}"
                data?.priceDifference = "${bean?.priceDifference}"
                data?.number = bean?.totalAmount!!
                data?.companyNo = "${bean?.companyNo}"
                // The company number becomes the cart request's deptId. updateView also copies it
                // into the order request.
                addCartPackageParams.deptId = bean?.companyNo
                //处理stageList
                for (item in data?.stageList.orEmpty()) {
                    for (item2 in bean?.list.orEmpty()) {
                        if (item.id == item2.id) {
                            item.productList = item2.tempList
                        }
                    }
                }
                updateView(data)
            }
        })
        viewModel.addCarPackage.observe(this, Observer {
            mLoading.hideLoading()
            if (it.isSuccess) {
                val bean = it.data
                // A non-null body whose flag is false counts as added and shows the custom success
                // toast. A true flag, a null body or a failed request all show the same failure
                // message.
                if (bean != null && !bean.flag) {
                    val view = View.inflate(requireContext(), R.layout.toast_shopping_addsuccess, null)
                    ToastUtil.showToast(view)
                } else {
                    ToastUtil.show("加入购物车失败！可能是超出库存")
                }
            } else {
                ToastUtil.show("加入购物车失败！可能是超出库存")
            }
        })
        viewModel.waitConfirmSetMeal.observe(this, Observer {
            mLoading.hideLoading()
            if (it.isSuccess) {
                val confirmOrderBean = it.data
                // The confirmation bean goes to the next screen as a Gson JSON string rather than
                // as a parcelable.
                ConfirmSetMealOrderActivity.start(requireActivity(), Gson().toJson(confirmOrderBean))
            } else {
                ToastUtil.show("${it.message}")
            }
        })
        mShopDetailBGABanner.setAdapter { banner, itemView, model, position -> (itemView as ImageView).setImageURL("$model") }
        tvAddCar.setOnClickListener {
            mLoading.showLoading()
            // The cart request takes the quantity from the label text. The steppers keep that
            // label equal to setMealDetailParams.counting.
            addCartPackageParams.amount = tvNum.text.toString()
            viewModel.requestAddCartPackage(addCartPackageParams)
        }
        tvBuyGoods.setOnClickListener {
            mLoading.showLoading()
            // depotId, deptId and packageId on this request are filled in by updateView. Only
            // realPrice and the current count are added at tap time.
            waitConfirmSetMealParams.realPrice = data?.realPrice
            waitConfirmSetMealParams.counting = setMealDetailParams.counting
            viewModel.requestWaitConfirmSetMeal(waitConfirmSetMealParams)
        }

        tvReduceGood.setOnClickListener {
            // Lower bound is 1. At 1 the minus button stays grey and a toast is shown. The code
            // assumes counting is non-null.
            if (setMealDetailParams.counting!! == 1) {
                tvReduceGood.setIntColor(R.color.colorC6)
                ToastUtil.show("最少添加一件数量")
                return@setOnClickListener
            }
            tvReduceGood.setIntColor(R.color.color333)
            setMealDetailParams.counting = setMealDetailParams.counting!! - 1
            tvAddGood.setIntColor(R.color.color333)
            tvNum.text = "${setMealDetailParams.counting}"
            // Greys the minus button again once the count drops back to 1, e.g. 2 → 1.
            if (setMealDetailParams.counting == 1) {
                tvReduceGood.setIntColor(R.color.colorC6)
            }
        }
        tvAddGood.setOnClickListener {
            // Zero stock blocks any increase before the upper-bound check runs.
            if (maxNum == 0) {
                ToastUtil.show("库存不足")
                return@setOnClickListener
            }
            // With maxNum 3 and count 2, a tap raises the count to 3 and greys the plus button. A
            // further tap then lands here and only shows the toast.
            if (setMealDetailParams.counting!! == maxNum) {//等于当前库存时不再增加
                tvAddGood.setIntColor(R.color.colorC6)
                ToastUtil.show("库存数量有限")
                return@setOnClickListener
            }
            tvReduceGood.setIntColor(R.color.color333)
            setMealDetailParams.counting = setMealDetailParams.counting!! + 1
            tvNum.text = "${setMealDetailParams.counting}"
            if (setMealDetailParams.counting == maxNum) {
                tvAddGood.setIntColor(R.color.colorC6)
            }
        }
        mLoading.setCallBackListener(object : LoadingRelativeLayout.CallBackListener {
            // Retry after the error layout: it reissues the first request with the current params,
            // so any address change made since loading is kept.
            override fun onClickRefreshListener() {
                mLoading.showLoading()
                viewModel.requestSetMealDetail(setMealDetailParams)
            }

            override fun onClickGoMainListener() {

            }

            override fun onClickGoShopListener() {

            }
        })
        adapterMetMeal.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position] as Product
            // A typeFlag of "0" opens the goods page as type 0. Any other value, including null,
            // opens it as type 1.
            var type = 1
            if (data.typeFlag == "0") {
                type = 0
            } else {
                type = 1
            }
            GoodsDetailActivity.start(requireActivity(), data.shopNo, type, "${data.shoppingName}")
        }
        rlComment.setOnClickListener {
            // Opens the comment web page for this goods id, with the user's H5 parameters added to
            // the query string.
            AgenWebActivity.start(requireActivity(), "http://im.shop.example:10084/#/pages/shop/comment?id=$goodsId&params=${UserLocalData.getH5Params()}", false)
        }
        llAddAddress.setOnClickListener {
            addressDialog.show()
        }
        //bgabanner 滚动监听
        mShopDetailBGABanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(p0: Int) {
                // Page counter is 1-based, e.g. page index 2 of 5 banners shows "3/5".
                tvDetailNum.text = "${p0 + 1}/${bannerList?.size}"
            }
        })
        mShopDetailBGABanner.setDelegate(BGABanner.Delegate<ImageView, String> { banner, itemView, model, position ->

        })

        // Each level's receiver is stored in a field before or after its request is started, and
        // the matching LiveData observer below answers whichever receiver is stored at that
        // moment. If a level is requested again, the newer receiver gets the answer.
        selector.setAddressProvider(object : AddressProvider {
            override fun provideProvinces(addressReceiver: AddressProvider.AddressReceiver<Province>) {
                viewModelCity.requestProvice("0")
                mProvinceReceiver = addressReceiver
            }

            override fun provideCitiesWith(provinceId: Long, addressReceiver: AddressProvider.AddressReceiver<City>) {
                viewModelCity.requestCity("$provinceId")
                mCityReceiver = addressReceiver
            }

            override fun provideCountiesWith(cityId: Long, addressReceiver: AddressProvider.AddressReceiver<County>) {
                viewModelCity.requestCounty("$cityId")
                mCountyReceiver = addressReceiver
            }

            override fun provideStreetsWith(countyId: Long, addressReceiver: AddressProvider.AddressReceiver<Street>) {
                viewModelCity.requestStreet("$countyId")
                mStreetReceiver = addressReceiver
            }

        })

        selector.setOnAddressSelectedListener { province, city, county, street ->
            if (province.name=="全部"){
                ToastUtil.show("请选择正确的配送地址")
                return@setOnAddressSelectedListener
            }
            // Province, city and county form the address, and the street supplies addressMx and
            // its location as destination. Both request param objects are updated before the
            // detail chain is rerun.
            address = "${province.name}${city.name}${county.name}"
            tvAddressDes.text = "$address${street.name}"
            addressMx = street.name
            destination = street.location
            setMealDetailParams.address = address
            setMealDetailParams.addressMx = addressMx
            setMealDetailParams.destination = destination

            packageDetailParams.address = address
            packageDetailParams.addressMx = addressMx
            packageDetailParams.destination = destination
            mLoading.showLoading()
            viewModel.requestSetMealDetail(setMealDetailParams)
            addressDialog.dismiss()
        }

        viewModelCity.proviceDataList.observe(this, Observer {
            if (it.isSuccess){
                val list = it.data
                val province = Province()
                province.name = "全部"
                province.id = -1
                province.location = ""
                // Adds a placeholder province with id -1 and an empty location at the top of the
                // list the server returned. If the data is null, nothing is added and null is
                // sent.
                list?.add(0,province)
                mProvinceReceiver?.send(it.data as List<Province>?)
            }else{
                // A failed request at any level sends an empty list, so the selector still gets an
                // answer.
                mProvinceReceiver?.send(emptyList())
            }
        })
        viewModelCity.cityDataList.observe(this, Observer {
            if (it.isSuccess){
                mCityReceiver?.send(it.data as List<City>?)
            }else{
                mCityReceiver?.send(emptyList())
            }
        })
        viewModelCity.countyDataList.observe(this, Observer {
            if (it.isSuccess){
                mCountyReceiver?.send(it.data as List<County>?)
            }else{
                mCountyReceiver?.send(emptyList())
            }
        })
        viewModelCity.streetDataList.observe(this, Observer {
            if (it.isSuccess){
                mStreetReceiver?.send(it.data as List<Street>?)
            }else{
                mStreetReceiver?.send(emptyList())
            }
        })

    }

    private fun updateView(data: SetMealDetailBean?) {
        //轮播图
        bannerList = "${data?.fileIds}".stringToList()
        if (null!=bannerList){
            for (i in 0 until bannerList!!.size) {
                bannerList!![i] = "http://oss.shop.example/images${bannerList!![i]}"
            }
        }
        mShopDetailBGABanner.setData(bannerList, null)
        tvDetailNum.text = "1/${bannerList?.size}"
        //零售建议价
        try {
            // Turns the coefficient into a tenths-based discount label. 0.85 × 10 gives 8.5, and
            // 0.80 × 10 = 8.00 becomes 8 after stripTrailingZeros. Any exception hides the label.
            tvDiscount.text = "${data?.coefficient?.multiply(BigDecimal("10"))?.stripTrailingZeros()?.toPlainString()}折优惠"
        } catch (e: Exception) {
            tvDiscount.setGone()
        }

        //如果价格字段priceShowFlag是1的话用realPrice字段 不是的话用minPrePrice和maxPrePrice字段组成一个零售价区间
        if ("${data?.priceShowFlag}" == "1") {
            tvSetMealPrice.setMoneyValue("${data?.realPrice}/套")
        } else {
            tvSetMealPrice.setMoneyValue("${data?.minPrePrice}-${data?.maxPrePrice}/套")
        }
        // The collocation price label copies whatever text setMoneyValue left on tvSetMealPrice.
        tvCollocationPrice.text = tvSetMealPrice.text
        tvSetMealEndTime.setGone()


        addCartPackageParams.depotId = null
        addCartPackageParams.relPrice = "${data?.realPrice}"
        addCartPackageParams.packageId = data?.id

        //'￥'+minTotalPrice+'-'+maxTotalPrice+'/套'
        tvPrice.text = if (data?.minTotalPrice.isNullOrEmpty() || data?.minTotalPrice?.toDouble() == 0.0) {
            "￥${data?.price}/套"
        } else {
            "￥${data?.minTotalPrice}-${data?.maxTotalPrice}/套"
        }
        tvPrice.setDeleteLine()
        //优惠金额
        try {
            // Rounds half-up to two places, e.g. "12.345" gives ￥12.35. A stored "null" makes the
            // BigDecimal constructor throw, which shows ￥0.00.
            tvSavings.text = "￥${BigDecimal("${data?.priceDifference}").setScale(2, RoundingMode.HALF_UP)}"
        } catch (e: Exception) {
            Log.d("TAG", "updateView: ${e.message}")
            tvSavings.text = "￥0.00"
        }
        //基本信息
        tvSetMealName.text = "${data?.packageName}"
        tvSetMealJJ.text = "${data?.packageIntroduction}"
        tvSetMealKind.text = "${data?.varietyCharacteristics}"
        tvSetMealSFSM.text = "${data?.fertilizationInstructions}"
        tvSetMealPYSM.text = "${data?.sprayInstructions}"
        tvSendDes.text = "${data?.sendDescription}"
        tvTimeDes.text = "${data?.deliveryDetails}"
        tvNum.text = "${setMealDetailParams.counting}"
        tvRate.text = "评价${data?.reviewsNumber}"
        //是否可以点击加入购物车和购买
        if (data?.flag==1){
            tvAddCar.setBackgroundResource(R.drawable.shape_shopp_detail_addcart)
            tvBuyGoods.setBackgroundResource(R.drawable.shape_shopp_detail_buy)
            tvAddCar.isClickable = true
            tvBuyGoods.isClickable = true
        }else{
            tvAddCar.setBackgroundResource(R.drawable.shape_shopp_detail_buy2)
            tvBuyGoods.setBackgroundResource(R.drawable.shape_shopp_detail_buy2)
            tvAddCar.isClickable = false
            tvBuyGoods.isClickable = false
        }

        //评价率
        tvRateL.text = "${data?.rate}%好评率"
        waitConfirmSetMealParams.depotId = "${data?.depotId}"
        waitConfirmSetMealParams.deptId = "${data?.companyNo}"
        waitConfirmSetMealParams.packageId = "${data?.id}"

        // Greys the minus button on every refresh. The shown count is not reset, so the count
        // carries over across address changes.
        tvReduceGood.setIntColor(R.color.colorC6)
        maxNum = data?.number ?: 0
        //setmeal-----------------------------------
        titleList.clear()
        // One tab title per stage, in list order, so a tab's position is also its index into
        // stageList.
        data?.stageList?.forEach {
            titleList.add(it.stageName)
        }

        // Shows the first stage's products, or the error layout as the list's empty view if there
        // are no stages or the first has no product list.
        if (null != data?.stageList?.firstOrNull()?.productList) {
            adapterMetMeal.setNewData(data.stageList!![0].productList)
        } else {
            adapterMetMeal.setEmptyView(R.layout.layout_error, rvSetmeal)
        }


        //初始化指示器
        val commonNavigator = CommonNavigator(requireContext())
        val magincIndicatorAdapter = MagincIndicatorAdapter2(titleList)

        commonNavigator.adapter = magincIndicatorAdapter
        commonNavigator!!.isAdjustMode = true
        miSetmeal.navigator = commonNavigator
        // A tab tap sends its position to the indicator's page callbacks to move the highlight,
        // then loads that stage's products. An empty or null list shows the error layout.
        magincIndicatorAdapter?.setSelectIndex { position ->
            miSetmeal.onPageScrollStateChanged(position)
            miSetmeal.onPageSelected(position)
            miSetmeal.onPageScrolled(position, 0f, 0)
            val list = data?.stageList!![position].productList

            if (!list.isNullOrEmpty()) {
                adapterMetMeal.setNewData(list)
            } else {
                adapterMetMeal.setEmptyView(R.layout.layout_error, rvSetmeal)
            }
        }

        //图文详情
        val tempUrlList = "${data?.mainDiagram}".stringToList()
        if (null != tempUrlList) {
            for (i in 0 until tempUrlList.size!!) {
                tempUrlList[i] = "http://oss.shop.example/images${tempUrlList[i]}"
            }
        }
        adapterpicListDetail.setNewData(tempUrlList)
        mLoading.hideLoading()

        // Registered on each updateView call. Every scroll offset goes to the outside listener if
        // one is set.
        mXScrollView.setScrollViewListener(object : XScrollView.OnScrollViewListener {
            override fun onScroll(scrollY: Int) {
                onScrollListener?.onScroll(scrollY)
            }
        })
    }

    /**
     * Can be called at any time. The stored listener is only read when the scroll view reports a
     * scroll.
     */
    fun setScrollViewListener(mOnScrollViewListener:OnSetMealScrollViewListener) {
        onScrollListener = mOnScrollViewListener
    }

    interface OnSetMealScrollViewListener {
        fun onScroll(scrollY: Int)
    }

    /**
     * 三级联动
     */

    private var mProvinceReceiver: AddressProvider.AddressReceiver<Province>? = null
    private var mCityReceiver: AddressProvider.AddressReceiver<City>? = null
    private var mCountyReceiver: AddressProvider.AddressReceiver<County>? = null
    private var mStreetReceiver: AddressProvider.AddressReceiver<Street>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 4 with RESULT_OK is handled as a saved delivery address being chosen. The
        // returned addressId is looked up in the local LitePal store.
        if (requestCode==4&&resultCode== Activity.RESULT_OK){
            val itStr = data?.getStringExtra("addressId")
            val deliveryAddressBean = LitePal.where("addressId=?", itStr)?.findFirst(DeliveryAddressBean::class.java)
            // With no matching record, each field becomes the text "null". Only
            // setMealDetailParams gets the new values before the detail request is sent again.
            address = "${deliveryAddressBean?.provice}${deliveryAddressBean?.city}${deliveryAddressBean?.distinctName}"
            tvAddressDes.text = "$address"
            addressMx = "${deliveryAddressBean?.town}"
            destination = "${deliveryAddressBean?.location}"
            setMealDetailParams.address = address
            setMealDetailParams.addressMx = addressMx
            setMealDetailParams.destination = destination
            mLoading.showLoading()
            viewModel.requestSetMealDetail(setMealDetailParams)
        }
    }
}
