/*
 * Shows the detail page of a time-limited goods item and drives picking a spec, adding it to the
 * cart and ordering it. handleView creates the view models, the adapters, the spec bottom sheet
 * (through initDialog) and the address sheet. handleData reads the fragment arguments and requests
 * the goods detail and the collect state. handleWatchListener wires most observers and click
 * handlers. The detail response fills the page and starts the countdown; a spec tap requests norms
 * detail, whose response sets stock, price and the shared cart and order parameter objects that
 * add-to-cart and buy-now send.
 */
package com.brivitor.nongfu.view.shopping.fragment.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.bottomsheets.setPeekHeight
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.gson.Gson
import com.eldanix.base.model.QDLoginInfo
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterGoodsDetail
import com.brivitor.nongfu.adapter.AdapterIndexShoppingGoods
import com.brivitor.nongfu.adapter.Adapter_goods_cf
import com.brivitor.nongfu.eldanix.view.QDPersonChatActivity
import com.brivitor.nongfu.respository.api.AddCartParams
import com.brivitor.nongfu.respository.api.ConfirmOrderParams
import com.brivitor.nongfu.respository.api.ConfrimOrder
import com.brivitor.nongfu.respository.api.DetailParams
import com.brivitor.nongfu.respository.api.NormsParams
import com.brivitor.nongfu.respository.bean.DeliveryAddressBean
import com.brivitor.nongfu.respository.bean.NormsDetailBean
import com.brivitor.nongfu.respository.bean.ShopDetailBean
import com.brivitor.nongfu.respository.bean.X
import com.brivitor.nongfu.respository.bean.cf
import com.brivitor.nongfu.respository.bean.detailsMx
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.view.shopping.AddCartActivity
import com.brivitor.nongfu.view.shopping.ConfirmOrderActivity
import com.brivitor.nongfu.view.shopping.GoodsDetailActivity
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.brivitor.nongfu.viewmodel.CityViewModel
import com.brivitor.nongfu.viewmodel.UserViewModel
import com.brivitor.nongfu.viewmodel.shop.IndexShopViewModel
import com.brivitor.nongfu.viewmodel.shop.ShoppDetailViewModel
import com.brivitor.nongfu.widget.GridItemDecoration2
import com.brivitor.nongfu.widget.RadioGroupView
import com.brivitor.nongfu.widget.SpaceItemDecoration
import com.brivitor.nongfu.widget.XScrollView
import com.brivitor.nongfu.widget.jdaddressselector.AddressProvider
import com.brivitor.nongfu.widget.jdaddressselector.AddressProvider.AddressReceiver
import com.brivitor.nongfu.widget.jdaddressselector.AddressSelector
import com.brivitor.nongfu.widget.jdaddressselector.model.City
import com.brivitor.nongfu.widget.jdaddressselector.model.County
import com.brivitor.nongfu.widget.jdaddressselector.model.Province
import com.brivitor.nongfu.widget.jdaddressselector.model.Street
import com.brivitor.nongfu.widget.previewpic.ImageLookActivity
import com.brivitor.nongfu.util.addDrawable
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.common.LogUtil
import com.galvimex.core.common.SizeUtil
import com.galvimex.core.common.TimeUtils
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setDrawable
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setMoneyValue
import com.galvimex.core.extendclass.setDeleteLine
import com.galvimex.core.extendclass.stringToList
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout
import com.galvimex.core.widget.playview.JzvdStd
import kotlinx.android.synthetic.main.fragment_seckill_detail.*
import org.litepal.LitePal
import java.util.ArrayList

/*
秒杀商品详情
 */
class SeckillDetailFragment : BaseFragment() {
    /**
     * Restarted on every goods-detail response and cancelled in onDestroy, so at most one timer
     * writes to the countdown views.
     */
    private var countDownTimer: DownTimer? = null
    /**
     * The one cart request object. Its amount is also the quantity shown in the spec sheet, and
     * the steppers, the norms response and the confirm button all write to it.
     */
    private val addCartParams: AddCartParams by lazy { createAddCartParams() }

    /**
     * Filled in two places: the address fields come from handleData and the address selector, and
     * the spec fields come from the spec-click listener in initDialog. It is then sent with
     * requestNormsDetail.
     */
    val normParams: NormsParams by lazy { createNormParams() }//用作参数传出
    /**
     * Stock for the chosen spec, taken from the norms response. It stays 0 until that response
     * arrives and is reset to 0 on any failure, so the add stepper cannot increase the amount
     * before a spec has loaded.
     */
    var maxNum = 0 //最大数量
    private var mChooseGoodsView: View? = null
    /**
     * Name of the spec chosen last. It is only used to build the summary text in tvSpecifications.
     */
    var spec: String? = null
    private var tvNum: TextView? = null
    private var tvGoodsDialogMoney: TextView? = null

    private var tvGoodsDialogStatus: TextView? = null

    private var ivDialogPic: ImageView? = null

    /**
     * The norms response for the current spec. Its companyNo becomes deptId on both the cart and
     * order parameters.
     */
    var normsDetailBean: NormsDetailBean? = null

    private var tvReduceNum: TextView? = null
    private var tvaddNum: TextView? = null
    /**
     * Relative video path from the detail response. It is prefixed with the image host before
     * playback and decides whether the video/picture toggle is shown.
     */
    var playURL: String? = ""
    /**
     * Each receiver is stored when the address selector asks for a level, then fed by the matching
     * viewModelCity observer. Only the latest request per level is kept.
     */
    private var mCityReceiver: AddressReceiver<City?>? = null
    private var mProvinceReceiver: AddressReceiver<Province?>? = null
    private var mCountyReceiver: AddressReceiver<County?>? = null
    private var mStreetReceiver: AddressReceiver<Street?>? = null
    /**
     * Last successful detail response. The norms observer uses it as the fallback for the picture
     * and the price range, and the comment page uses its id.
     */
    private var shopDetail: ShopDetailBean? = null

    private lateinit var viewModel: ShoppDetailViewModel//商品详情ViewModel
    private lateinit var mIndexShopViewModel: IndexShopViewModel//首页商品服务器数据
    private lateinit var userViewModel: UserViewModel
    private lateinit var viewModelCity: CityViewModel

    /**
     * Assigned on the first successful detail response. The page counter, the dialog picture and
     * the video poster read it, so those paths assume a detail has loaded.
     */
    private lateinit var bannerList: MutableList<String>//原始数据
    var piclist: MutableList<String>? = null//详情图片
    private lateinit var adapterpicListDetail: AdapterGoodsDetail

    /**
     * Tells the sheet's confirm button what to do after saving the spec: 0 only updates the
     * summary, 1 adds to the cart, 2 places the order.
     */
    var isNewBuy = 0   //0 修改规格   1 加入购物车   2 立即下单
    /**
     * Mirrors the last isCollectStatus result and chooses between add and cancel when the collect
     * button is tapped.
     */
    var isCollect: Boolean = false
    private var onScrollListener: OnSeckScrollViewListener? = null
    //地址相关
    private lateinit var addressDialog: MaterialDialog
    lateinit var selector: AddressSelector

    var address: String? = null
    var addressMx: String? = null
    /**
     * Location code sent as the destination in both detailParams and normParams.
     */
    var destination: String? = null //地址编号

    /**
     * Spec-selection bottom sheet built in initDialog. It is opened by the spec row, and by the
     * cart or buy buttons when no spec is confirmed yet.
     */
    private var bottomSheetDialog: MaterialDialog? = null
    private lateinit var mRadioGroupUnit: RadioGroupView
    private lateinit var mRadioGroupSpec: RadioGroupView
    private lateinit var goodsId: String
    /**
     * Created once and reused. Address changes overwrite its fields before each reload of the
     * detail.
     */
    private val detailParams: DetailParams by lazy { createDetailParams() }//详情提交表单

    //立即下单参数
    private val confirmOrderParams by lazy { createConfirmOrderParams() }//确认订单请求参数
    /**
     * The single order line. Buy-now sends it as the only entry of confirmOrderParams.mxList.
     */
    private val mConfrimOrder: ConfrimOrder by lazy { createConfrimOrder() }

    //推荐列表
    lateinit var adapterTJGoods: AdapterIndexShoppingGoods//商品列表
    override fun returnLayoutID(): Int = R.layout.fragment_seckill_detail

    @SuppressLint("SetTextI18n")
    override fun handleView() {
        viewModel = ViewModelProvider(this).get(ShoppDetailViewModel::class.java)
        mIndexShopViewModel = ViewModelProvider(this).get(IndexShopViewModel::class.java)
        userViewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        viewModelCity = ViewModelProvider(this).get(CityViewModel::class.java)

        // Nested scrolling is turned off so the detail-image list scrolls with the outer scroll
        // view instead of on its own.
        mRecyclerView.isNestedScrollingEnabled = false
        adapterpicListDetail = AdapterGoodsDetail(null)
        mRecyclerView.adapter = adapterpicListDetail

        // Must run before the detail observer fires, because that observer uses the lateinit
        // mRadioGroupUnit that initDialog sets.
        initDialog()
        adapterTJGoods = AdapterIndexShoppingGoods(null)
        // Spacing is converted from 10 dp to pixels before it reaches the decoration, together
        // with the second argument 2.
        mTJRecyclerView.addItemDecoration(
            SpaceItemDecoration(
                SizeUtil.Dp2Px(
                    requireContext(),
                    10f
                ).toInt(), 2
            )
        )
        mTJRecyclerView.adapter = adapterTJGoods

        // The selector's view becomes the content of a wrap-content bottom sheet. Its lifecycle is
        // bound to this fragment so the dialog is dismissed with it.
        selector= AddressSelector(requireContext())
        addressDialog = MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT))
            .customView(view = selector.view)
            .lifecycleOwner(this)
    }

    @SuppressLint("SetTextI18n")
    override fun handleData() {
        mLoading.showLoadingView()
        address = arguments!!.getString("address")
        addressMx = arguments!!.getString("addressMx")
        destination = arguments!!.getString("destination")
        goodsId = arguments!!.getString("goodsId", "")
        detailParams.id = "${goodsId}"
        detailParams.address = "${address}"
        detailParams.addressMx = "${addressMx}"
        detailParams.destination = "${destination}"
        // The visible address is the region text followed directly by the detail part, with no
        // separator.
        tvAddress.text = "${address}${(addressMx)}"
        viewModel.requestGoodsDetail(detailParams)

        normParams.address = "${address}"
        normParams.addressMx = "${addressMx}"
        normParams.destination = destination
        // The collect state is requested separately from the detail, so the collect icon may
        // update before or after the page content.
        viewModel.requestIsCollect(goodsId)
    }

    @SuppressLint("SetTextI18n")
    override fun handleWatchListener() {
        // The answer to the service-chat request started by tvKefu. On success it opens the person
        // chat with the assigned account, name and icon URL; on failure it shows the server
        // message.
        userViewModel.assignCustomer.observe(this, Observer {
            if (it.isSuccess()) {
                val str = it.data
                QDPersonChatActivity.start(
                    this.requireActivity(),
                    "${str?.account}",
                    "${str?.userName}",
                    "http://oss.example/images${str?.icon}"
                )
            } else {
                ToastUtil.show("${it.message}")
            }
        })

        // The recommended list requested from the detail observer. On failure the network-error
        // layout becomes the adapter's empty view.
        mIndexShopViewModel.indexGoods.observe(this, Observer {
            if (it.isSuccess()) {
                adapterTJGoods.setNewData(it.data)
            } else {
                ToastUtil.show("${it.message}")
                adapterTJGoods.setEmptyView(View.inflate(requireContext(), R.layout.layout_net_error, null))
            }
        })
        // A recommended item opens a new detail screen. The mode argument is 1 for any typeFlag
        // other than "0", and 0 otherwise.
        adapterTJGoods.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as ShopDetailBean//推广商品
            GoodsDetailActivity.start(
                requireActivity(),
                bean.id,
                if (bean.typeFlag != "0") 1 else 0, "${bean.shoppingName}"
            )
        }
        // Central refresh. It also runs again after every address change or returned delivery
        // address, because those paths call requestGoodsDetail again.
        viewModel.goodDetailData.observe(this, Observer {//商品详情请求完成 显示列表
            if (it.isSuccess()) {
                val bean = it.data
                shopDetail = it.data

                // Recommendations are fetched with the loaded item's class and parent class, so
                // they follow the current goods item.
                mIndexShopViewModel.requestTJGoodsList("${bean?.classId}", "${bean?.shoppingParentClassfy}")

                // The banner list is rebuilt from fileIds each time, and every entry is prefixed
                // in place with the image host path.
                bannerList = "${bean?.productInformationMx?.fileIds}".stringToList()!!
                bannerList.forEachIndexed { index, s ->
                    bannerList[index] = "http://oss.example/images${s}"
                }
                mShopDetailBGABanner.setData(bannerList, null)

                // The remaining time is computed from the server's nowTime and endTime rather than
                // the device clock. The old timer is cancelled first so a reload does not leave
                // two timers ticking.
                var mTimeStr = TimeUtils.formatTimeDiff(bean?.nowTime, bean?.endTime)
                LogUtil.d("TIME", "${mTimeStr}")
                countDownTimer?.cancel()
                countDownTimer = DownTimer(mTimeStr, 1000)
                countDownTimer!!.start()

                tvGoodsPrice.setMoneyValue("${it.data?.price}")
                tvPrice.setMoneyValue("\u00a5${it.data?.originalPrice}")
                tvPrice.setDeleteLine()
                tvBugNum.text = "销量：${it.data?.saleAmount}"
                tvShoppName.text =
                    "[${bean?.productInformationMx?.brandName}]${bean?.shoppingName}"
                // typeFlag "2" selects one badge drawable and any other value selects the other.
                // Both redraw the same bracketed brand-plus-name text.
                if (it.data?.typeFlag == "2") {
                    addDrawable(
                        tvShoppName,
                        "[${bean?.productInformationMx?.brandName}]${bean?.shoppingName}",
                        R.mipmap.ic_shopping_miaosha
                    )
                } else {
                    addDrawable(
                        tvShoppName,
                        "[${bean?.productInformationMx?.brandName}]${bean?.shoppingName}",
                        R.mipmap.ic_shopping_tuangou
                    )
                }
                tvGoodType.text = "${bean?.classfyName}"
                tvSendDes.text = "${bean?.sendDescription}"
                tvEvaluateNum.text = "评价 ${bean?.evaluateAmount}"
                tvExpetTime.text = "${bean?.deliveryDetails}"

                // The goods id, company and product class go into the order line now.
                // Spec-specific fields are added only after a spec is confirmed.
                mConfrimOrder.shoppingProductNo = bean?.id
                mConfrimOrder.deptId = it.data?.companyNo
                mConfrimOrder.productType = it.data?.shoppingProductClassfy
                addCartParams.shopNo = "${bean?.id}"

                normParams.deptId = "${bean?.companyNo}"
                playURL = it.data?.productInformationMx?.videoIds
                // flag "1" enables both action buttons; any other value greys them out and makes
                // them unclickable. The norms response applies the same rule again for the chosen
                // spec.
                if (it.data?.flag == "1") {
                    tvAddCart.setBackgroundResource(R.drawable.shape_shopp_detail_addcart)
                    tvBuyGoods.setBackgroundResource(R.drawable.shape_shopp_detail_buy)
                    tvBuyGoods.isClickable = true
                    tvAddCart.isClickable = true
                } else {
                    tvBuyGoods.setBackgroundResource(R.drawable.shape_shopp_detail_buy2)
                    tvAddCart.setBackgroundResource(R.drawable.shape_shopp_detail_buy2)
                    tvBuyGoods.isClickable = false
                    tvAddCart.isClickable = false
                }
                // The video/picture toggle bar is only shown when the video path ends with mp4.
                if (playURL?.endsWith("mp4") == true) {
                    llBottomOnclick.setVisible()
                } else {
                    llBottomOnclick.setGone()
                }
                tvGoodsName.text = "商品名称：${bean?.shoppingName}"
                // When details is null, an empty detailsMx is serialised and parsed back, so
                // mDetailList is a default instance instead of null.
                var mDetailList = Gson().fromJson(
                    bean?.details ?: Gson().toJson(detailsMx()),
                    detailsMx::class.java
                )
                // With rows present, an extra first entry with two fixed labels is inserted before
                // the server rows. Old decorations are removed so repeated responses do not stack
                // dividers. The decoration gets the enlarged size: for example, 3 server rows give
                // 4.
                if( mDetailList.list.isNullOrEmpty()){
                    //参数列表为空隐藏
                    mMxRecyclerView.setGone()
                }else{
                    //显示列表
                    mMxRecyclerView.setVisible()
                    if(mDetailList.list?.isNotEmpty() == true){
                        mDetailList.list?.add(0, cf("有效成分","有效成分含量"))
                    }
                    mMxRecyclerView.adapter = Adapter_goods_cf(mDetailList.list!!)
                    while (mMxRecyclerView.itemDecorationCount > 0) {
                        mMxRecyclerView.removeItemDecorationAt(0)
                    }
                    mMxRecyclerView.addItemDecoration(GridItemDecoration2(requireContext(),1,mDetailList.list!!.size))
                }
                // Collects one labelled line per non-empty field, each ending in a newline. When
                // no field has content the text view is hidden.
                val tvDetail = StringBuffer("")//产品详情
                //需要显示内容不为空
                if (!mDetailList.pp.isNullOrEmpty()) {
                    tvDetail.append("品牌名称：${mDetailList.pp}" + "\n")
                }
                if (!mDetailList.gyqy.isNullOrEmpty()) {
                    tvDetail.append("供应企业：${mDetailList.gyqy}" + "\n")
                }
                if (!mDetailList.jx.isNullOrEmpty()) {
                    tvDetail.append("剂型：${mDetailList.jx}" + "\n")
                }
                if (!mDetailList.dx.isNullOrEmpty()) {
                    tvDetail.append("毒性：${mDetailList.dx}" + "\n")
                }
                if (!mDetailList.djzh.isNullOrEmpty()) {
                    tvDetail.append("登记证号：${mDetailList.djzh}" + "\n")
                }
                if (!mDetailList.xkzh.isNullOrEmpty()) {
                    tvDetail.append("生产许可/批准证号：${mDetailList.xkzh}" + "\n")
                }
                if (!mDetailList.bzzh.isNullOrEmpty()) {
                    tvDetail.append("标准证号：${mDetailList.bzzh}" + "\n")
                }
                //是否显示详情文字
                if (tvDetail.toString().isEmpty()) {
                    tvDetailInfo.setGone()
                } else {
                    tvDetailInfo.setVisible()
                    tvDetailInfo.text = "${tvDetail}"
                }
                tvDetailInfo.text = "${tvDetail}"
                // Needs at least one banner image, because index 0 is read directly.
                ivDialogPic?.setImageURL(bannerList[0])
                // Detail images go through the same prefixing as the banner, in place, before they
                // reach the list adapter.
                piclist = "${bean?.productInformationMx?.fileMxIds}".stringToList()
                piclist?.forEachIndexed { index, s ->
                    piclist!![index] = "http://oss.example/images${s}"
                }
                // The counter starts at the first page; onPageSelected keeps it current
                // afterwards.
                tvDetailNum.text = "1/${bannerList.size}"
                adapterpicListDetail.setNewData(piclist)
                // Passes the unit map, the linked spec group and the defaults from the detail to
                // the unit group. The spec picked there comes back through the listener set in
                // initDialog.
                val mapList = it.data?.map
                mRadioGroupUnit.setUnitData(
                    mapList,
                    mRadioGroupSpec,
                    it.data?.unit,
                    it.data?.mxsId
                )
            } else {
                // A failed detail load swaps the whole page for the network-error layout.
                mLoading.showOtherView(R.layout.layout_net_error)
            }
        })

        //确认订单结果
        viewModel.confirmOrderStatus.observe(this, Observer {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                ConfirmOrderActivity.start(requireActivity(), Gson().toJson(it.data))
            } else {
                ToastUtil.show("${it.message}")

            }
        })
        //添加购物车结果
        viewModel.addCartStatus.observe(this, Observer {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                //添加成功提示
                ToastUtil.showToast(View.inflate(requireContext(), R.layout.toast_shopping_addsuccess, null))
            } else {
                ToastUtil.show("${it.message}")
            }
        })
        //添加收藏
        viewModel.addCollectStatus.observe(this, Observer {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                ToastUtil.show("收藏成功")
                viewModel.requestIsCollect(goodsId)
            } else {
                ToastUtil.show("${it.message}")
            }
        })
        //取消收藏
        viewModel.cancellCollectStatus.observe(this, Observer {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                ToastUtil.show("已取消收藏")
                viewModel.requestIsCollect(goodsId)
            } else {
                ToastUtil.show("${it.message}")
            }
        })
        //收藏判断
        viewModel.isCollectStatus.observe(this, Observer {
            if (it.isSuccess()) {
                // The data is force-unwrapped, so a success without data throws here.
                isCollect = it.data!!
                if (isCollect) {
                    tvCollect.setDrawable(
                        R.mipmap.ic_shop_detail_collectioned,
                        SizeUtil.Px2Dp(requireContext(), 10f).toInt(),
                        Gravity.TOP
                    )
                } else {
                    tvCollect.setDrawable(
                        R.mipmap.ic_shop_detail_collection,
                        SizeUtil.Px2Dp(requireContext(), 10f).toInt(),
                        Gravity.TOP
                    )
                }
            } else {
                ToastUtil.show("${it.message}")
            }
        })

        // Both loading states are hidden first, because this response can follow the full-page
        // loader or the overlay loader. Inside the try block a null bean throws on purpose, and
        // that exception, like any other in the block, lands in the catch, which marks the item as
        // out of stock.
        viewModel.normsDetailData.observe(this, Observer {
            mLoading.hideLoadingView()
            mLoading.hideLoading()
            if (it.isSuccess()) {
                try {
                    normsDetailBean = it.data ?: throw NullPointerException()
                    maxNum = it.data!!.totalAmount.toInt()
                    // Stock above 1000 shows a capped label. For example, 1500 shows "999+件",
                    // while exactly 1000 shows "1000件".
                    if (maxNum > 1000) {
                        tvKCNum.text = "999+件" // 有几件货
                    } else {
                        tvKCNum.text = "${maxNum}件" // 有几件货
                    }

                    ivDialogPic?.setImageURL("http://oss.example/images${shopDetail?.productInformationMx?.fileIds?.getNetFirstURL()}")
                    // Without a spec price the sheet shows the goods price range from the detail,
                    // as "￥min-max".
                    tvGoodsDialogMoney?.text =
                        if (normsDetailBean?.price.isNullOrEmpty()) "￥${shopDetail?.shoppingPrice}-${shopDetail?.maxShoppingPrice}" else "${normsDetailBean?.price}"
                    tvExpetTime.text = "${normsDetailBean?.deliveryDetails}"
                    tvSendDes.text = "${normsDetailBean?.sendDescription}"
                    tvGoodsPrice.setMoneyValue(
                        "${normsDetailBean?.price ?: shopDetail?.shoppingPrice}"
                    )

                    // Clamps the shown quantity to the new stock. For example, with "5" shown and
                    // maxNum 3, both the text and amount become 3. With "2" shown and maxNum 10,
                    // both reset to 1. The text must parse as an integer.
                    if (Integer.parseInt("${tvNum?.text}") >= maxNum) {
                        tvNum?.text = "${maxNum}" //直接等于最大购买数量
                        addCartParams.amount = maxNum
                    } else {
                        tvNum?.text = "1"
                        addCartParams.amount = 1
                    }
                    if (it.data!!.flag == "1") {
                        tvAddCart.setBackgroundResource(R.drawable.shape_shopp_detail_addcart)
                        tvBuyGoods.setBackgroundResource(R.drawable.shape_shopp_detail_buy)
                        tvBuyGoods.isClickable = true
                        tvAddCart.isClickable = true
                    } else {
                        tvBuyGoods.setBackgroundResource(R.drawable.shape_shopp_detail_buy2)
                        tvAddCart.setBackgroundResource(R.drawable.shape_shopp_detail_buy2)
                        tvBuyGoods.isClickable = false
                        tvAddCart.isClickable = false
                    }
                    // Both steppers are greyed only when the amount and the stock are both zero.
                    if (addCartParams.amount != null && addCartParams.amount == 0 && maxNum == 0) {
                        tvReduceNum?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorC6
                            )
                        )
                        tvaddNum?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorC6
                            )
                        )
                    }
                    // The add stepper is greyed once the amount equals the stock. For example,
                    // maxNum 3 with amount 3 is greyed, and amount 2 is dark.
                    if (addCartParams.amount == null || addCartParams.amount != maxNum) {
                        tvaddNum?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.color333
                            )
                        ) // 最大
                    } else {
                        tvaddNum?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorC6
                            )
                        ) // 最大
                    }
                    // 确认订单的参数
                    if (normParams.modelId != null) {
                        mConfrimOrder.modelId = normParams.modelId//商品规格sId
                        mConfrimOrder.unit = normParams.unit// 规格单位
                        mConfrimOrder.deptId = normsDetailBean?.companyNo
                        mConfrimOrder.amount = addCartParams.amount //商品数量
                        mConfrimOrder.mxIds = "${normParams.id}"//明细ID
                        mConfrimOrder.modelAmount = "${normParams.amount}"//单价

                        addCartParams.deptId = normsDetailBean?.companyNo
                        addCartParams.modelId = normParams.modelId
                        addCartParams.shopNo = normParams.shopNo
                        addCartParams.unit = normParams.unit
                        addCartParams.mxIds = "${normParams.id}"
                        addCartParams.modelAmount = normParams.amount
                        tvSpecifications.text =
                            "${normParams.unit}*${spec}，${addCartParams.amount}件"
                    } else {
                        addCartParams.deptId = null
                        addCartParams.modelId = null
                        addCartParams.shopNo = null
                        addCartParams.unit = null
                        tvSpecifications.text = ""
                    }
                    // With no stock the summary is still set, to a quantity of 1, so it is never
                    // empty after this branch.
                    if (maxNum > 0) {
                        tvGoodsDialogStatus?.text = "有货"
                    } else {
                        tvGoodsDialogStatus?.text = "无货"
                        tvSpecifications.text = "${normParams.unit}*${spec}，1件"
                    }
                } catch (e: Exception) {
                    maxNum = 0
                    tvGoodsDialogStatus?.text = "无货"
                }
            } else {
                maxNum = 0
                tvGoodsDialogStatus?.text = "无货"
            }
        })
        // Each level issues its own request and stores the receiver. The matching viewModelCity
        // observer near the end of this method sends the result back. Provinces are requested with
        // the parent "0".
        selector.addressProvider = object : AddressProvider {
            override fun provideProvinces(addressReceiver: AddressReceiver<Province?>) {
                viewModelCity.requestProvice("0")
                mProvinceReceiver = addressReceiver
            }

            override fun provideCitiesWith(
                provinceId: Long,
                addressReceiver: AddressReceiver<City?>
            ) {
                viewModelCity.requestCity(provinceId.toString())
                mCityReceiver = addressReceiver
            }

            override fun provideCountiesWith(
                cityId: Long,
                addressReceiver: AddressReceiver<County?>
            ) {
                viewModelCity.requestCounty(cityId.toString())
                mCountyReceiver = addressReceiver
            }

            override fun provideStreetsWith(
                countyId: Long,
                addressReceiver: AddressReceiver<Street?>
            ) {
                viewModelCity.requestStreet(countyId.toString())
                mStreetReceiver = addressReceiver
            }
        }

        // The "全部" entry is the placeholder province added by the province observer. Choosing it
        // only shows a toast and leaves the dialog open.
        selector.setOnAddressSelectedListener { province, city, county, street ->
            if(province.name=="全部"){
                ToastUtil.show("请选择正确的配送地址")
                return@setOnAddressSelectedListener
            }
            // The street name is kept apart as addressMx. Both param objects get the new address
            // before the detail reload, and the dialog closes immediately while the overlay loader
            // runs.
            address = "${province.name}${city.name}${county.name}"
            tvAddress.text = "${address}${(street.name)}"
            addressMx = street.name
            destination =province.location
            destination =city.location
            destination =county.location
            destination =street.location

            detailParams.address = address
            detailParams.addressMx = addressMx
            detailParams.destination = destination
            normParams.address = address
            normParams.addressMx = addressMx
            normParams.destination = destination

            mLoading.showLoading()
            viewModel.requestGoodsDetail(detailParams)
            addressDialog.dismiss()
        }
        mShopDetailBGABanner.setAdapter { banner, itemView, model, position ->
            (itemView as ImageView).setImageURL("${model}")//适配器
        }
        rlSpecifications.setOnClickListener {
            isNewBuy = 0 //修改规格
            bottomSheetDialog?.show()
        }

        mShopDetailBGABanner.setAdapter { banner, itemView, model, position ->
            (itemView as ImageView).setImageURL("${model}", R.mipmap.ic_shop_detail_pic)//适配器
        }
        // Opens the picture previewer on the tapped image, with the whole detail list. The adapter
        // data is cast to ArrayList for that call.
        adapterpicListDetail.setOnItemClickListener { adapter, view, position ->
            val picList = adapter.data as ArrayList<String>
            ImageLookActivity.startPreViewPicture2(requireActivity(), picList, position)
        }
        rlSpecifications.setOnClickListener {
            isNewBuy = 0 //修改规格
            bottomSheetDialog?.show()
        }
        mShopDetailBGABanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Banner positions start at zero, so 1 is added. For example, position 0 of 5
                // shows "1/5".
                tvDetailNum.text = "${position+1}/${bannerList.size}"//赋值
            }

        })
        mShopDetailBGABanner.setDelegate { banner, itemView, model, position -> }//设置item点击事件

        llChooseAddress.setOnClickListener {
            addressDialog.show()
        }
        //加入购物车
        tvAddCart.setOnClickListener {
            if (!TextUtils.isEmpty(tvSpecifications.text)) {
                mLoading.showLoading()
                viewModel.requestAddCart(addCartParams)
            } else {
                isNewBuy = 1
                bottomSheetDialog?.show()
            }
        }
        //立即下单
        tvBuyGoods.setOnClickListener {
            if (!TextUtils.isEmpty(tvSpecifications.text)) {
                mConfrimOrder.packageId = 0
                confirmOrderParams.mxList?.clear()
                confirmOrderParams.mxList?.add(mConfrimOrder)
                mLoading.showLoading()
                viewModel.requestConfirmOrder(confirmOrderParams)
            } else {
                isNewBuy = 2
                bottomSheetDialog?.show()
            }
        }
        rlAddCart.setOnClickListener {
            AddCartActivity.start(requireActivity())
        }
        rlComment.setOnClickListener {
            // Opens the comment web page for the loaded item, passing the stored h5 parameters.
            AgenWebActivity.start(requireActivity(), "http://im.example:10084/#/pages/shop/comment?id=${shopDetail?.id}&params=${UserLocalData.h5Params}",false)
        }
        tvCollect.setOnClickListener {
            mLoading.showLoading()
            // The request sent depends on the last known state. The matching observer requeries
            // the state after success.
            if (isCollect) {
                viewModel.requestCancellCollect(goodsId)
            } else {
                viewModel.requestAddCollect(goodsId)
            }
        }

        // Hides the banner, plays the prefixed video and swaps the highlight styles between the
        // two toggle buttons. tvShowPic reverses all of this and releases the player.
        tvShowPlay.setOnClickListener {
            mVideoPlay.setVisible()
            rlBanner.setGone()
            playVideo("http://oss.example/images${playURL}")
            tvShowPlay.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
            tvShowPlay.setBackgroundResource(R.drawable.shape_red_10radius)

            tvShowPic.setTextColor(ContextCompat.getColor(requireContext(), R.color.color333))
            tvShowPic.setBackgroundResource(R.drawable.shape_spuare_white_10radius) //白色
        }
        tvShowPic.setOnClickListener {
            mVideoPlay.setGone()
            JzvdStd.releaseAllVideos()
            rlBanner.setVisible()
            tvShowPic.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
            tvShowPic.setBackgroundResource(R.drawable.shape_red_10radius)

            tvShowPlay.setTextColor(ContextCompat.getColor(requireContext(), R.color.color333))
            tvShowPlay.setBackgroundResource(R.drawable.shape_spuare_white_10radius) //白色
        }

        // Not logged in opens the login screen. When logged in, the chat assignment is requested
        // only if a login server is set; the result arrives in the assignCustomer observer.
        tvKefu.setOnClickListener {
            if (UserLocalData.checkIsLogin()) {
                if (QDLoginInfo.getInstance().loginServer != null) {
                    userViewModel.assignCustomerAsync()
                } else {
                    ToastUtil.show("网络错误")
                }
            } else {
                LoginActivity.start(activity!!)
            }
        }
        // A placeholder province with id -1 and an empty location is inserted at the top of the
        // received list, which is the same list sent on. On failure an empty list is sent so the
        // selector is not left waiting.
        viewModelCity.proviceDataList.observe(this, Observer {
            if (it.isSuccess()) {
                val list = it.data
                val mBean = Province()
                mBean.name="全部"
                mBean.id = -1
                mBean.location=""
                list?.add(0,mBean)
                mProvinceReceiver?.send(it.data as List<Province?>?)
            } else {
                mProvinceReceiver?.send(emptyList())
            }
        })
        viewModelCity.cityDataList.observe(this, Observer {
            if (it.isSuccess()) {
                mCityReceiver?.send(it.data as List<City?>?)
            } else {
                mCityReceiver?.send(emptyList())
            }
        })
        viewModelCity.countyDataList.observe(this, Observer {
            if (it.isSuccess()) {
                mCountyReceiver?.send(it.data as List<County?>?)
            } else {
                mCountyReceiver?.send(emptyList())
            }
        })
        viewModelCity.streetDataList.observe(this, Observer {
            if (it.isSuccess()) {
                mStreetReceiver?.send(it.data as List<Street?>?)
            } else {
                mStreetReceiver?.send(emptyList())
            }
        })
    }


    /**
     * Builds the spec sheet once, with a peek height of 930 dp converted to pixels, and caches its
     * child views in fields. It also wires the spec listener, the steppers and the confirm button,
     * and it runs before handleWatchListener needs mRadioGroupUnit.
     */
    private fun initDialog() {
        bottomSheetDialog = MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT)).lifecycleOwner(this).setPeekHeight(SizeUtil.Dp2Px(requireContext(),930f).toInt())
        mChooseGoodsView = View.inflate(activity!!, R.layout.dialog_goodsdetail, null)
        bottomSheetDialog?.customView(view = mChooseGoodsView)
        mRadioGroupUnit = mChooseGoodsView?.findViewById<RadioGroupView>(R.id.mRadioGroupUnit) as RadioGroupView
        mRadioGroupSpec = mChooseGoodsView?.findViewById<RadioGroupView>(R.id.mRadioGroupSpec) as RadioGroupView
        // A spec tap copies the chosen entry's fields into normParams (id goes to both id and
        // mxIds) and requests norms detail. The normsDetailData observer then updates stock, price
        // and the parameter objects.
        mRadioGroupSpec.setOnSpecClickListener(object : RadioGroupView.CallBackSpecListener{
            override fun onClickSpecListener(data: ArrayList<X>, position: Int) {
                spec=data[position].modelName
                normParams.modelId= data[position].modelId
                normParams.shopNo=  data[position].shopNo
                normParams.unit=  data[position].unit
                normParams.amount=  data[position].amount
                normParams.id=  data[position].id
                normParams.mxIds=  data[position].id

                viewModel.requestNormsDetail(normParams)
            }
        })
        tvNum = mChooseGoodsView!!.findViewById(R.id.tvNum)



        tvGoodsDialogMoney = mChooseGoodsView!!.findViewById(R.id.tvGoodsDialogMoney)

        tvGoodsDialogStatus = mChooseGoodsView!!.findViewById(R.id.tvGoodsDialogStatus)

        ivDialogPic = mChooseGoodsView!!.findViewById(R.id.ivDialogPic)
        // The quantity starts at 1, so the reduce stepper begins grey.
        addCartParams.amount = 1
        tvNum?.let {
            it.text = addCartParams.amount!!.toString()
        }
        tvReduceNum = mChooseGoodsView?.findViewById<TextView>(R.id.tvReduceNum) as TextView
        tvaddNum = mChooseGoodsView?.findViewById<TextView>(R.id.tvaddNum) as TextView

        if (addCartParams.amount == null || addCartParams.amount != 1) {
            tvReduceNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color333))
        } else {
            tvReduceNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorC6))
        }
        if (addCartParams.amount == null || addCartParams.amount != maxNum) {
            tvaddNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color333))
        } else {
            tvaddNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorC6))
        }
        tvReduceNum?.setOnClickListener {
            // Decrements only while the amount is above 1 and keeps the order line's amount in
            // step. For example, 2 becomes 1 and greys the reduce button. The add button is always
            // dark afterwards.
            if (addCartParams.amount!! > 1) {
                addCartParams.amount = addCartParams.amount!! - 1
                mConfrimOrder.amount = addCartParams.amount
                if (addCartParams.amount == null || addCartParams.amount != 1) {
                    tvReduceNum?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.color333
                        )
                    )
                } else {
                    tvReduceNum?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorC6
                        )
                    )
                }
                if (addCartParams.amount == null || addCartParams.amount != maxNum) {
                    tvaddNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color333))// 最大
                } else {
                    tvaddNum?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorC6
                        )
                    ) // 最大
                }
                tvNum?.text = "${addCartParams.amount}"
                tvaddNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color333))
            }
        }

        tvaddNum?.setOnClickListener {
            // Increments only below the stock. For example, with maxNum 3, amount 2 becomes 3 and
            // greys the add button. With maxNum 0 nothing happens.
            if (addCartParams.amount!! < maxNum) {
                addCartParams.amount = addCartParams.amount!! + 1
                mConfrimOrder.amount = addCartParams.amount
                if (addCartParams.amount == null || addCartParams.amount != 1) {
                    tvReduceNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color333))
                } else {
                    tvReduceNum?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorC6
                        )
                    )
                }
                if (addCartParams.amount == null || addCartParams.amount != maxNum) {
                    tvaddNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color333))
                } else {
                    tvaddNum?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorC6
                        )
                    )
                }
                tvNum?.text = "${addCartParams.amount}"
            }
        }
        val tvConfirmParams = mChooseGoodsView?.findViewById<TextView>(R.id.tvConfirmParams)
        // Saves the spec in the same way as the norms observer, then closes the sheet. isNewBuy
        // decides whether the cart or order request follows; with 0 only the summary changes.
        tvConfirmParams!!.setOnClickListener {
           if (normParams.modelId != null) {
               mConfrimOrder.modelId = normParams.modelId//商品规格sId
               mConfrimOrder.unit = normParams.unit// 规格单位
               mConfrimOrder.deptId = normsDetailBean?.companyNo
               mConfrimOrder.amount = addCartParams.amount //商品数量
               mConfrimOrder.modelAmount = "${normParams.amount}"
               mConfrimOrder.mxIds = "${normParams.id}"//明细ID

               addCartParams.deptId = normParams.deptId
               addCartParams.modelId = normParams.modelId
               addCartParams.shopNo = normParams.shopNo
               addCartParams.deptId = normsDetailBean?.companyNo
               addCartParams.mxIds = "${normParams.id}"
               addCartParams.unit = normParams.unit
               addCartParams.modelAmount = normParams.amount
               tvSpecifications.text =
                   "${normParams.unit}*${spec}，${addCartParams.amount}件"
           } else {
               addCartParams.deptId = null
               addCartParams.modelId = null
               addCartParams.shopNo = null
               addCartParams.mxIds =null
               addCartParams.unit = null
               tvSpecifications.text = ""
           }
           bottomSheetDialog?.dismiss()
           when(isNewBuy){
               1 -> {
                   mLoading.showLoading()
                   viewModel.requestAddCart(addCartParams)
               }
               2 ->{
                   mLoading.showLoading()
                   mConfrimOrder.packageId = 0
                   confirmOrderParams.mxList?.clear()
                   confirmOrderParams.mxList?.add(mConfrimOrder)
                   mLoading.showLoading()
                   viewModel.requestConfirmOrder(confirmOrderParams)
               }
           }
        }
        // Passes each scroll position to the listener registered through setScrollViewListener, if
        // one is set.
        mXScrollView.setScrollViewListener(object : XScrollView.OnScrollViewListener {
            override fun onScroll(scrollY: Int) {
            if (onScrollListener != null) {
                onScrollListener!!.onScroll(scrollY)
            }
        }
        })
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setScrollViewListener(mOnScrollViewListener: OnSeckScrollViewListener) {
        this.onScrollListener = mOnScrollViewListener
    }

    interface OnSeckScrollViewListener {
        fun onScroll(scrollY: Int)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to request code 5 with RESULT_OK. It loads the saved delivery address by
        // addressId from LitePal, rewrites the address fields and detailParams, and reloads the
        // detail. normParams is not touched here.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            val addressId = data?.getStringExtra("addressId")
            val deliveryAddressBean =
                LitePal.where("addressId=?", addressId)?.findFirst(DeliveryAddressBean::class.java)
            address = "${deliveryAddressBean?.provice}${deliveryAddressBean?.city}${deliveryAddressBean?.distinctName}"
            tvAddress.text = "${address}"
            addressMx="${deliveryAddressBean?.town}"
            destination="${deliveryAddressBean?.location}"
            detailParams.address= address
            detailParams.addressMx=addressMx
            detailParams.destination=destination

            mLoading.showLoading()
            viewModel.requestGoodsDetail(detailParams)
        }
    }

    /**
     * Uses the first banner image as the poster and starts after preloading. The player's callback
     * opens the video previewer with the same URL.
     */
    private fun playVideo(url: String) {
        LogUtil.i("VIDEA",url)
        mVideoPlay.setUp(url, "")
        mVideoPlay.posterImageView.setImageURL("${bannerList[0]}")
        mVideoPlay.startVideoAfterPreloading()
        mVideoPlay.setCallBackListener {
            ImageLookActivity.startPreViewVidea(requireActivity(), url)
        }
    }

    override fun onPause() {
        super.onPause()
        // Releases every player when the fragment pauses, so playback does not continue in the
        // background.
        JzvdStd.releaseAllVideos()
    }


    inner class DownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
        }

        /**
         * Seconds are whole seconds from integer division: 90500 ms gives 90. The formatted string
         * is split on ':' and up to four parts fill the day, hour, minute and last fields in
         * order; any exception is ignored for that tick.
         */
        override fun onTick(millisUntilFinished: Long) {
            try {
                val arrayOfString =
                    TimeUtils.formatLongToTimeStr2(millisUntilFinished / 1000).split(":".toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()
                for (i in arrayOfString.indices) {
                    if (i == 0) tvday.text  =arrayOfString[0]
                    if (i == 1) tvHour.text = arrayOfString[1]
                    if (i == 2) tvMin.text =arrayOfString[2]
                    if (i == 3) tvMil.text =arrayOfString[3]
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown so no ticks arrive after the views are gone.
        countDownTimer?.cancel()
    }

    /**
     * Lazy factories. Each parameter object is created on first use and then shared for the
     * fragment's lifetime.
     */
    private fun createAddCartParams() = AddCartParams()
    private fun createNormParams() = NormsParams()
    private fun createDetailParams() = DetailParams()
    private fun createConfirmOrderParams() = ConfirmOrderParams()
    private fun createConfrimOrder() = ConfrimOrder()
}
