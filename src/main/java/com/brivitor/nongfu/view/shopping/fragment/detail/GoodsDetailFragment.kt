/*
 * Shows one product's detail page and lets the user pick a spec and quantity, then add the product
 * to the cart or place an order. handleData reads the goods id and delivery address from the
 * arguments and asks ShoppDetailViewModel for the goods detail and the collection state. The
 * detail observer fills the banner, prices, parameter table and picture list. A bottom-sheet
 * dialog built in initDialog offers unit and spec choices. Each spec click requests norms detail,
 * whose result sets stock (maxNum), price and quantity, and copies the spec into addCartParams and
 * mConfrimOrder, the two shared objects the cart and buy buttons send. Changing the address
 * rewrites detailParams and normParams and reloads the detail, and the observers registered in
 * handleWatchListener rely on the adapters, selector and radio groups created in handleView.
 */
package com.brivitor.nongfu.view.shopping.fragment.detail

import android.app.Activity
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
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
import com.brivitor.nongfu.respository.bean.GoodesDesBean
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
import com.brivitor.nongfu.widget.jdaddressselector.AddressSelector
import com.brivitor.nongfu.widget.jdaddressselector.model.City
import com.brivitor.nongfu.widget.jdaddressselector.model.County
import com.brivitor.nongfu.widget.jdaddressselector.model.Province
import com.brivitor.nongfu.widget.jdaddressselector.model.Street
import com.brivitor.nongfu.widget.previewpic.ImageLookActivity
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.common.LogUtil
import com.galvimex.core.common.SizeUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setDrawable
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setMoneyValue
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.extendclass.stringToList
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout
import com.galvimex.core.widget.playview.JzvdStd

import kotlinx.android.synthetic.main.fragment_goods_detail.*

import org.litepal.LitePal

class GoodsDetailFragment : BaseFragment() {
    /**
     * Receives every scroll offset of mXScrollView once setScrollViewListener has stored a
     * listener; while it is null, scrolls are simply not forwarded.
     */
    private var onScrollListener: OnGoodScrollViewListener? = null
    lateinit var adapterTJGoods: AdapterIndexShoppingGoods
    private lateinit var adapterpicListDetail: AdapterGoodsDetail
    private lateinit var viewModelCity: CityViewModel
    /**
     * Body of every add-to-cart request. Its amount also holds the quantity chosen in the dialog:
     * it is set to 1 in initDialog, changed by the plus and minus buttons, and clamped by each
     * norms-detail result.
     */
    private val addCartParams: AddCartParams by lazy {
        AddCartParams()
    }
    /**
     * Read only by the dialog's confirm button; with any value other than 1 or 2, confirming just
     * stores the chosen spec and performs no request.
     */
    var isNewBuy = 0//是否是立即购买 0:否 1 加入购物车 2 立即下单
    /**
     * Body of the norms-detail request. handleData and every address change fill its address
     * fields, and each spec click fills its spec fields. A non-null modelId is what the code
     * treats as a chosen spec.
     */
    val normParams: NormsParams by lazy {
        NormsParams()
    }
    lateinit var selector: AddressSelector
    /**
     * Each of these four receivers is stored when the address selector asks for one level and is
     * answered later by the matching CityViewModel observer; a new request of the same level
     * replaces the stored receiver.
     */
    private var mProvinceReceiver: AddressProvider.AddressReceiver<Province>? = null
    private var mCityReceiver: AddressProvider.AddressReceiver<City>? = null
    private var mCountyReceiver: AddressProvider.AddressReceiver<County>? = null
    private var mStreetReceiver: AddressProvider.AddressReceiver<Street>? = null
    private lateinit var addressDialog: MaterialDialog
    private lateinit var mIndexShopViewModel: IndexShopViewModel
    private var tvNum: TextView? = null
    private var tvReduceNum: TextView? = null
    private var tvaddNum: TextView? = null
    private var tvGoodsDialogMoney: TextView? = null
    private var tvGoodsDialogStatus: TextView? = null
    private var ivDialogPic: ImageView? = null
    /**
     * Stock of the selected spec, taken from totalAmount in the norms-detail result. It is the
     * upper limit for the plus button and is 0 before any spec result arrives and after a failed
     * one.
     */
    var maxNum: Int = 0
    private lateinit var viewModel: ShoppDetailViewModel
    /**
     * Collection state from the latest isCollectStatus result; the tvCollect click uses it to
     * decide between adding and cancelling.
     */
    var isCollect = false
    private lateinit var userViewModel: UserViewModel
    private lateinit var goodsId: String
    var address: String? = null
    var deptId: String? = null
    /**
     * Relative video path from the detail. It is appended to the image host before playback, and
     * the play toggle row is shown only when the path ends with "mp4".
     */
    var playURL: String? = ""
    var addressMx: String? = null
    var destination: String? = null
    /**
     * Latest norms-detail result; its companyNo and amount are copied into the order and cart
     * parameters when a spec is applied.
     */
    var normsDetailBean: NormsDetailBean? = null
    /**
     * Model name of the last clicked spec, used only to build the tvSpecifications summary text.
     */
    var spec: String? = null
    private var bottomSheetDialog: MaterialDialog? = null
    var isSingleRequest = false
    private var mChooseGoodsView: View? = null
    /**
     * Full banner image URLs. The first entry becomes the dialog picture and the video poster, and
     * the list size is the denominator of the page counter.
     */
    private var bannerList: List<String>? = null
    var piclist: List<String>? = null
    private val detailParams: DetailParams by lazy {
        DetailParams()
    }
    private val confirmOrderParams: ConfirmOrderParams by lazy {
        ConfirmOrderParams()
    }

    /**
     * The single order line that the buy path sends, always as the only entry of
     * confirmOrderParams.mxList.
     */
    private val mConfrimOrder: ConfrimOrder by lazy {
        ConfrimOrder()
    }
    private lateinit var mRadioGroupUnit: RadioGroupView
    private lateinit var mRadioGroupSpec: RadioGroupView
    /**
     * Last successfully loaded detail. The norms-detail observer uses it for the fallback price
     * range and the picture, and the comment page uses it for the product id.
     */
    private var shopDetail: ShopDetailBean? = null
    /**
     * Layout whose views are reached through the synthetic fragment_goods_detail imports
     * throughout this class.
     */
    override fun returnLayoutID(): Int {
        return R.layout.fragment_goods_detail
    }

    /**
     * Creates four view models scoped to this fragment and sets up the detail-picture and
     * recommended-goods lists. It builds the address bottom sheet and, through initDialog, the
     * spec dialog, because the observers later reference all of these.
     */
    override fun handleView() {
        viewModel = ViewModelProvider(this).get(ShoppDetailViewModel::class.java)
        mIndexShopViewModel = ViewModelProvider(this).get(IndexShopViewModel::class.java)
        userViewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        viewModelCity = ViewModelProvider(this).get(CityViewModel::class.java)
        // Both lists sit inside mXScrollView, so nested scrolling is turned off and the outer
        // scroll view moves them as part of the page.
        mRecyclerView.setNestedScrollingEnabled(false)
        adapterpicListDetail = AdapterGoodsDetail(null)
        mRecyclerView.adapter = adapterpicListDetail
        adapterTJGoods = AdapterIndexShoppingGoods(null)
        mTJRecyclerView.setNestedScrollingEnabled(false)
        // Item decorations work in pixels, so the 10 dp gap is converted with the screen density
        // first.
        mTJRecyclerView.addItemDecoration(
            SpaceItemDecoration(
                SizeUtil.Dp2Px(requireContext(), 10f).toInt(), 2
            )
        )
        mTJRecyclerView.adapter = adapterTJGoods

        selector = AddressSelector(requireContext())
        // The selector's view is hosted in a wrap-content bottom sheet; lifecycleOwner binds the
        // dialog to this fragment's lifecycle so it is dismissed with it.
        addressDialog = MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT))
            .customView(view = selector.getView())
            .lifecycleOwner(this)
        initDialog()
    }

    /**
     * Reads the launch arguments and starts the first detail and collection requests. arguments!!
     * throws if the fragment was created without arguments, and a missing goodsId becomes an empty
     * string.
     */
    override fun handleData() {
        address = arguments!!.getString("address")
        addressMx = arguments!!.getString("addressMx")
        destination = arguments!!.getString("destination")
        goodsId = arguments?.getString("goodsId", "")!!
        // The full loading view stays up until the norms-detail observer hides it or a failed
        // detail result replaces it with the error layout.
        mLoading.showLoadingView()//开始初始化页面加载
        detailParams.id = goodsId
        // toString on an absent argument produces the text "null", which is what the request then
        // carries.
        detailParams.address = address.toString()
        detailParams.addressMx = addressMx.toString()
        detailParams.destination = destination.toString()
        viewModel.requestGoodsDetail(
            detailParams
        )
        tvAddress.text = address + addressMx
        normParams.address = address.toString()
        normParams.addressMx = addressMx.toString()
        // Unlike detailParams, destination is passed through unchanged here, so it may stay null.
        normParams.destination = destination
        viewModel.requestIsCollect(goodsId)
    }

    override fun handleWatchListener() {
        // On success this opens a chat with the returned account and user name, using an avatar
        // URL built by appending the icon path to the image host; on failure it shows the server
        // message.
        userViewModel.assignCustomer.observe(this, { resource ->
            //返回一个客服信息
            if (resource.isSuccess()) {
                val bean = resource.data
                QDPersonChatActivity.start(
                    requireActivity(),
                    "${bean?.account}",
                    "${bean?.userName}",
                    "http://oss.shop.example/images${bean?.icon}"
                )
            } else {
                ToastUtil.show("${resource.message}")
            }
        })
        // A failed recommended-goods load shows the message and installs the network-error layout
        // as the adapter's empty view, so the list area is not left blank.
        mIndexShopViewModel.indexGoods.observe(this, { resource ->
            if (resource.isSuccess()) {
                adapterTJGoods.setNewData(resource.data)
            } else {
                ToastUtil.show("${resource.message}")
                val inflate = View.inflate(requireContext(), R.layout.layout_net_error, null)
                adapterTJGoods.setEmptyView(inflate)
            }
        })
        // Opens another detail page for the tapped recommendation; the third argument is 1
        // whenever typeFlag is anything other than "0", including null.
        adapterTJGoods.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as ShopDetailBean
            val isMedicine = item.typeFlag != "0"
            GoodsDetailActivity.start(
                requireActivity(),
                item.id,
                if (isMedicine) 1 else 0,
                "${item.shoppingName}"
            )
        }

        // Main detail handler. It runs on the first load and again after every refresh or address
        // change, so each step overwrites the previous page content.
        viewModel.goodDetailData.observe(this, { resource ->
            if (resource.isSuccess()) {
                val data = resource.data
                shopDetail = data
                // The recommended list depends on the class ids in this detail, so it can only be
                // requested here, once a detail has arrived.
                mIndexShopViewModel.requestTJGoodsList(
                    "${data?.classId}",
                    "${data?.shoppingParentClassfy}"
                )

                // fileIds is one string that stringToList splits into relative paths; each path is
                // prefixed with the image host to form a banner URL.
                val stringToList2 =
                    stringToList(data?.productInformationMx?.fileIds.toString())
                bannerList = stringToList2?.map {
                    "http://oss.shop.example/images${it}"
                }
                mShopDetailBGABanner.setData(bannerList, null)
                tvGoodsPrice.setMoneyValue("${data?.shoppingPrice}")
                tvGoodType.text = "${data?.classfyName}"
                // Only when priceShowFlag is "2" is the max-price row shown, making the price read
                // as a range such as 10 to 20.
                if (data?.priceShowFlag == "2") {//2代表有范围
                    tvGoodsMaxPrice.setMoneyValue("${data?.maxShoppingPrice}")
                    llFW.setVisible()
                } else {
                    llFW.setGone()
                }
                tvBugNum.text = "销量：${data?.saleAmount}"
                tvShoppName.text = "[${data?.productInformationMx?.brandName}]" + data?.shoppingName
                tvEvaluateNum.text = "评价 ${data?.evaluateAmount}"
                tvFavorableRat.text = "${data?.favorableRate}%好评率"
                addCartParams.shopNo = data?.id.toString()//商品id
                deptId = data?.companyNo ?: ""
                playURL = data?.productInformationMx?.videoIds
                // A null playURL gives a null comparison result, which is not true, so the play
                // toggle row is hidden.
                if (playURL?.endsWith("mp4") == true) {
                    llBottomOnclick.setVisible()
                } else {
                    llBottomOnclick.setGone()
                }
                try {
                    val description = Gson().fromJson(
                        data?.productInformationMx?.productDescriptions.toString(),
                        GoodesDesBean::class.java
                    )
                } catch (e: Exception) {
                }
                // The first banner image is the dialog picture until a norms-detail result
                // replaces it.
                bannerList?.get(0)?.let {
                    ivDialogPic?.setImageURL(it)
                }//大图默认的第一张
                piclist = stringToList(
                    data?.productInformationMx?.fileMxIds.toString()
                )?.map {
                    "http://oss.shop.example/images${it}"
                }
                // The counter starts on the first page; onPageSelected updates it as the user
                // swipes.
                tvDetailNum.text = "1/${bannerList?.size}"
                adapterpicListDetail.setNewData(piclist)
                val map = data?.map
                // Gives the unit radio group the unit/spec map from the detail together with the
                // spec group, the current unit and mxsId.
                mRadioGroupUnit.setUnitData(
                    map,
                    mRadioGroupSpec,
                    data?.unit,
                    data?.mxsId
                )
                tvGoodsName.text = "商品名称：${data?.shoppingName}"

                val gson = Gson()
                // When details is absent, a serialised empty detailsMx is parsed instead, so the
                // checks below meet empty fields rather than a null object.
                val details = gson.fromJson(
                    data?.details ?: Gson().toJson(detailsMx()),
                    detailsMx::class.java
                )//规格参数
                // The parameter table is shown only when the list has entries. A header row is
                // then inserted at index 0, so a list of 3 entries becomes a table of 4 rows, and
                // the decoration is sized from the enlarged list.
                if (details.list.isNullOrEmpty()) {
                    mMxRecyclerView.setGone()
                } else {
                    mMxRecyclerView.setVisible()
                    if (!details.list.isNullOrEmpty()) {
                        details.list?.add(0, cf("有效成分", "有效成分含量"))
                    }
                    mMxRecyclerView.adapter = Adapter_goods_cf(details.list!!)
                    // Old decorations are removed first; otherwise each reload would add one more
                    // and the spacing would stack.
                    while (mMxRecyclerView.itemDecorationCount > 0) mMxRecyclerView.removeItemDecorationAt(0)
                    mMxRecyclerView.addItemDecoration(
                        GridItemDecoration2(
                            requireContext(),
                            1, details.list!!.size
                        )
                    )
                }
                //获取商品详情中的具体内容显示

                val sb =
                    StringBuffer("")
                // Each non-empty field adds one labelled line; if all seven are empty, the text
                // view is hidden rather than left blank.
                if (!details.pp.isNullOrEmpty()) {
                    sb.append("品牌名称：${details.pp}\n")
                }
                if (!details.gyqy.isNullOrEmpty()) {
                    sb.append("供应企业：${details.gyqy}\n")
                }
                if (!details.jx.isNullOrEmpty()) {
                    sb.append("剂型：${details.jx}\n")
                }
                if (!details.dx.isNullOrEmpty()) {
                    sb.append("毒性：${details.dx}\n")
                }
                if (!details.djzh.isNullOrEmpty()) {
                    sb.append("登记证号：${details.djzh}\n")
                }
                if (!details.xkzh.isNullOrEmpty()) {
                    sb.append("生产许可/批准证号：${details.xkzh}\n")
                }
                if (!details.bzzh.isNullOrEmpty()) {
                    sb.append("标准证号：${details.bzzh}\n")
                }
                if (sb.isEmpty()) {
                    tvDetailInfo.setGone()
                } else {
                    tvDetailInfo.setVisible()
                    tvDetailInfo.text = sb.toString()
                }
                // Base order fields come from the detail; the norms-detail result later replaces
                // deptId with the spec's companyNo.
                mConfrimOrder.shoppingProductNo = data?.id
                mConfrimOrder.deptId = data?.companyNo
                mConfrimOrder.productType = data?.shoppingProductClassfy
            } else {
                // A failed detail load clears both loading indicators and shows the error layout,
                // whose refresh callback below requests the detail again.
                mLoading.hideLoadingView()
                mLoading.hideLoading()
                mLoading.showOtherView(R.layout.layout_net_error)
            }
        })
        // The confirmed order is serialised to JSON and handed to ConfirmOrderActivity as a
        // string.
        viewModel.confirmOrderStatus.observe(this, { resource ->
            mLoading.hideLoading()
            if (resource.isSuccess()) {
                val gson = Gson().toJson(resource.data)
                ConfirmOrderActivity.start(
                    requireActivity(),
                    gson
                )
            } else {
                ToastUtil.show("${resource.message}")
            }
        })
        // Adding to the cart counts as successful only when the response data has flag == false;
        // flag true, missing data or a failed request all show the same failure toast.
        viewModel.addCartStatus.observe(this, { resource ->
            mLoading.hideLoading()
            if (resource.isSuccess()) {
                val data = resource.data
                if (data?.flag == false) {
                    //加入成功
                    val inflate =
                        View.inflate(requireContext(), R.layout.toast_shopping_addsuccess, null)
                    ToastUtil.showToast(inflate)
                } else {
                    ToastUtil.show("加入购物车失败！可能是超出库存")
                }
            } else {
                ToastUtil.show("加入购物车失败！可能是超出库存")
            }
        })

        // After adding or cancelling, the state is requested again so the icon follows the
        // server's answer instead of being flipped locally.
        viewModel.addCollectStatus.observe(this, { resource ->
            mLoading.hideLoading()
            if (resource.isSuccess()) {
                ToastUtil.show("收藏成功")
                viewModel.requestIsCollect(goodsId)
            } else {
                ToastUtil.show("${resource.message}")
            }
        })

        viewModel.cancellCollectStatus.observe(this, { resource ->
            mLoading.hideLoading()
            if (resource.isSuccess()) {
                ToastUtil.show("已取消收藏")
                viewModel.requestIsCollect(goodsId)
            } else {
                ToastUtil.show("${resource.message}")
            }
        })
        // Redraws the collect icon from the server's state. The same size arguments are used for
        // both icons, so only the picture changes.
        viewModel.isCollectStatus.observe(this, { resource ->
            if (resource.isSuccess()) {
                isCollect = resource.data!!
                if (isCollect) {
                    tvCollect.setDrawable(
                        R.mipmap.ic_shop_detail_collectioned,
                        SizeUtil.Px2Dp(requireContext(), 10f).toInt(),
                        48
                    )
                } else {
                    tvCollect.setDrawable(
                        R.mipmap.ic_shop_detail_collection,
                        SizeUtil.Px2Dp(requireContext(), 10f).toInt(),
                        48
                    )
                }
            } else {
                ToastUtil.show("${resource.message}")
            }
        })
        // Applies one spec's norms detail: stock, price, quantity, button state and the cart and
        // order parameters. Any exception inside, such as a missing totalAmount, lands in the
        // catch, which sets the stock to 0 and marks the goods out of stock.
        viewModel.normsDetailData.observe(this, { resource ->
            mLoading.hideLoadingView()
            mLoading.hideLoading()
            if (resource.isSuccess()) {
                try {
                    normsDetailBean = resource.data as NormsDetailBean
                    maxNum =
                        resource.data?.totalAmount?.toInt()!!
                    // The dialog picture is rebuilt from the first fileIds entry of the stored
                    // detail, replacing the banner image set earlier.
                    val fileId = shopDetail?.productInformationMx?.fileIds?.let { getNetFirstURL(it) }
                    ivDialogPic?.setImageURL("http://oss.shop.example/images" + fileId)//大图默认的第一张
                    tvExpetTime.text = "${resource.data?.deliveryDetails}"
                    tvSendDes.text = "${resource.data?.sendDescription}"
                    // If the spec has no price, the dialog shows the detail's range, for example
                    // shoppingPrice 10 and maxShoppingPrice 20 give "￥10-20".
                    tvGoodsDialogMoney?.text =
                        if (normsDetailBean?.price.isNullOrEmpty()) "￥${shopDetail?.shoppingPrice}-${shopDetail?.maxShoppingPrice}" else normsDetailBean?.price
                    tvGoodsPrice.setMoneyValue(
                        normsDetailBean?.price ?: "${shopDetail?.shoppingPrice}"
                    )
                    if (normsDetailBean?.priceShowFlag == "2") {//2代表有范围
                        tvGoodsMaxPrice.setMoneyValue("${normsDetailBean?.maxShoppingPrice}")
                        llFW.setVisible()
                    } else {
                        llFW.setGone()
                    }
                    // Clamps the shown quantity against the new stock. If the dialog shows 5 and
                    // the stock is 3, it becomes 3; if it shows 2 and the stock is 10, it falls
                    // back to 1. The same value goes into addCartParams.amount.
                    val num = tvNum?.text.toString().toInt()
                    if (num >= maxNum) {
                        tvNum?.text = "$maxNum"
                        addCartParams.amount = maxNum
                    } else {
                        tvNum?.text = "1"
                        addCartParams.amount = 1
                    }
                    // Only flag "1" makes the cart and buy buttons clickable with their normal
                    // backgrounds; every other value greys out both and disables them.
                    if (resource.data?.flag == "1") {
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

                    // With no stock and zero quantity, both the minus and plus buttons are greyed.
                    // The plus colour is then decided again just below, where it is greyed
                    // whenever the quantity equals the stock.
                    if (addCartParams.amount == 0 && maxNum == 0) {
                        tvReduceNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorC6))
                        tvaddNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorC6))
                    }
                    if (addCartParams.amount != maxNum) {
                        tvaddNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color333))
                    } else {
                        tvaddNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorC6))
                    }
                    // When a spec is chosen, the order line and cart body get the spec's model,
                    // unit, detail ids and company. Otherwise the cart fields are cleared and the
                    // summary is emptied, which makes the cart and buy buttons open the dialog
                    // again.
                    if (normParams.modelId != null) {
                        mConfrimOrder.modelId = normParams.modelId
                        mConfrimOrder.unit = normParams.unit
                        mConfrimOrder.deptId = normsDetailBean?.companyNo
                        mConfrimOrder.amount = addCartParams.amount
                        mConfrimOrder.mxIds = normParams.id.toString()
                        mConfrimOrder.modelAmount = normsDetailBean?.amount


                        //立即购买和加入购物车参数
                        addCartParams.deptId = normsDetailBean?.companyNo
                        addCartParams.modelId = normParams.modelId
                        addCartParams.shopNo = normParams.shopNo
                        addCartParams.unit = normParams.unit
                        addCartParams.mxIds = normParams.id.toString()
                        addCartParams.modelAmount = normParams.amount


                        // The summary is unit, spec and quantity, for example unit "box", spec
                        // "1kg" and amount 2 give "box*1kg，2件". Non-empty text here is what lets
                        // the cart and buy buttons act without the dialog.
                        tvSpecifications.text =
                            "${normParams.unit}*${spec}，${addCartParams.amount}件"
                    } else {
                        addCartParams.deptId = null
                        addCartParams.modelId = null
                        addCartParams.shopNo = null
                        addCartParams.unit = null
                        tvSpecifications.text = ""
                    }
                    // With no stock, the summary always shows a quantity of 1, whatever was
                    // computed above.
                    if (maxNum > 0) {
                        tvGoodsDialogStatus?.text = "有货"
                    } else {
                        tvGoodsDialogStatus?.text = "无货"
                        tvSpecifications.text =
                            "${normParams.unit}*${spec}，1件"
                    }

                } catch (e: Exception) {
                    maxNum = 0
                    tvGoodsDialogStatus?.text = "无货"
                }

            } else {
                // A failed norms request is treated like zero stock.
                maxNum = 0
                tvGoodsDialogStatus?.text = "无货"
            }

        })

        // Each banner page is an ImageView that loads its URL string.
        mShopDetailBGABanner.setAdapter { banner, itemView, model, position ->
            (itemView as ImageView).setImageURL(model.toString())
        }
        //RecyclerView条目点击
        adapterpicListDetail.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data as ArrayList<String>
            ImageLookActivity.startPreViewPicture2(requireActivity(), data, position)
        }

        // Opened from the spec row, the dialog is in select-only mode, so confirming performs no
        // request.
        rlSpecifications.setOnClickListener {
            isNewBuy = 0
            bottomSheetDialog?.show()
        }
        // Refresh repeats the two requests from handleData with the current detailParams, so an
        // address chosen earlier is kept.
        mLoading.setCallBackListener(object : LoadingRelativeLayout.CallBackListener {
            override fun onClickRefreshListener() {
                mLoading.showLoading()
                viewModel.requestGoodsDetail(
                    detailParams
                )
                viewModel.requestIsCollect(goodsId)
            }

            override fun onClickGoMainListener() {
            }

            override fun onClickGoShopListener() {
            }
        })
        mShopDetailBGABanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // position starts at 0, so the first page shows as "1/n".
            override fun onPageSelected(position: Int) {
                tvDetailNum.text = "${position + 1}/${bannerList?.size}"
            }

        })
        mShopDetailBGABanner.setDelegate { banner, itemView, model, position ->
        }
        llChooseAddress.setOnClickListener {
            addressDialog.show()
        }

        // The selector asks level by level. Each method requests that level's list from
        // CityViewModel with the parent id, provinces using parent "0", and stores the receiver
        // that the matching observer below answers.
        selector.setAddressProvider(object : AddressProvider {
            override fun provideProvinces(addressReceiver: AddressProvider.AddressReceiver<Province>?) {
                viewModelCity.requestProvice("0")
                mProvinceReceiver = addressReceiver
            }

            override fun provideCitiesWith(
                provinceId: Long,
                addressReceiver: AddressProvider.AddressReceiver<City>?
            ) {
                viewModelCity.requestCity(provinceId.toString())
                mCityReceiver = addressReceiver
            }

            override fun provideCountiesWith(
                cityId: Long,
                addressReceiver: AddressProvider.AddressReceiver<County>?
            ) {
                viewModelCity.requestCounty(cityId.toString())
                mCountyReceiver = addressReceiver
            }

            override fun provideStreetsWith(
                countyId: Long,
                addressReceiver: AddressProvider.AddressReceiver<Street>?
            ) {
                viewModelCity.requestStreet(countyId.toString())
                mStreetReceiver = addressReceiver
            }
        })
        // Rejects the placeholder province added in the province observer. Otherwise it builds the
        // address text and takes destination from the most specific non-null level, street over
        // county over city over province. It clears the spec summary, so the next cart or buy
        // opens the dialog, then reloads the detail for the new address.
        selector.setOnAddressSelectedListener { province, city, county, street ->
            if (province.name == "全部") {
                ToastUtil.show("请选择正确的配送地址")
                return@setOnAddressSelectedListener
            }
            address = "${province?.name}${city?.name}${county?.name ?: ""}"
            tvAddress.text = "$address" + (street?.name ?: "")
            tvSpecifications.text = ""
            addressMx = street?.name
            if (province != null) {
                destination = province.location
            }
            if (city != null) {
                destination = city.location
            }
            if (county != null) {
                destination = county.location
            }
            if (street != null) {
                destination = street.location
            }
            detailParams.address = address
            detailParams.addressMx = addressMx
            detailParams.destination = destination
            normParams.address = address
            normParams.addressMx = addressMx
            normParams.destination = destination
            mLoading.showLoading()
            isSingleRequest = true
            viewModel.requestGoodsDetail(detailParams)
            addressDialog.dismiss()
        }
        // The placeholder entry at index 0 has id -1 and an empty location; a failed load sends an
        // empty list so the selector is never left waiting.
        viewModelCity.proviceDataList.observe(this, { resource ->
            if (resource.isSuccess()) {
                val bean = resource.data
                bean?.add(0, Province().apply {
                    name = "全部"
                    id = -1
                    location = ""
                })
                mProvinceReceiver?.send(bean)
            } else {
                mProvinceReceiver?.send(emptyList())
            }

        })
        viewModelCity.cityDataList.observe(this, { resource ->
            if (resource.isSuccess()) {
                val bean = resource.data
                mCityReceiver?.send(bean)
            } else {
                mCityReceiver?.send(emptyList())
            }

        })
        viewModelCity.countyDataList.observe(this, { resource ->
            if (resource.isSuccess()) {
                val bean = resource.data
                mCountyReceiver?.send(bean)
            } else {
                mCountyReceiver?.send(emptyList())
            }
        })
        viewModelCity.streetDataList.observe(this, { resource ->
            if (resource.isSuccess()) {
                val bean = resource.data
                mStreetReceiver?.send(bean)
            } else {
                mStreetReceiver?.send(emptyList())
            }
        })
        // A non-empty summary means a spec was already applied, so the cart request is sent at
        // once; otherwise the dialog opens in mode 1, and confirming there sends it.
        tvAddCart.setOnClickListener {
            if (!TextUtils.isEmpty(tvSpecifications.text)) {
                mLoading.showLoading()
                viewModel.requestAddCart(addCartParams)
            } else {
                isNewBuy = 1
                bottomSheetDialog?.show()
            }
        }
        // Buying sends mConfrimOrder as the only line, with packageId 0, replacing whatever the
        // list held before; without an applied spec, the dialog opens in mode 2.
        tvBuyGoods.setOnClickListener {
            if (!TextUtils.isEmpty(tvSpecifications.text)) {
                mLoading.showLoading()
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
        // Sends add or cancel depending on the current state; the matching observer re-reads the
        // state afterwards.
        tvCollect.setOnClickListener {
            mLoading.showLoading()
            if (isCollect) {//取消收藏
                viewModel.requestCancellCollect(goodsId)
            } else {
                viewModel.requestAddCollect(goodsId) //收藏
            }
        }
        // Switches the header from pictures to the video player and swaps the highlight styles of
        // the two toggle buttons.
        tvShowPlay.setOnClickListener {
            mVideoPlay.setVisible()
            rlBanner.setGone()
            playVideo("http://oss.shop.example/images" + playURL)
            tvShowPlay.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
            tvShowPlay.setBackgroundResource(R.drawable.shape_red_10radius)
            tvShowPic.setTextColor(ContextCompat.getColor(requireContext(), R.color.color333))
            tvShowPic.setBackgroundResource(R.drawable.shape_spuare_white_10radius)
        }
        // Releasing all videos stops playback before the banner is shown again.
        tvShowPic.setOnClickListener {
            mVideoPlay.setGone()
            JzvdStd.releaseAllVideos()
            rlBanner.setVisible()
            tvShowPic.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
            tvShowPic.setBackgroundResource(R.drawable.shape_red_10radius)
            tvShowPlay.setTextColor(ContextCompat.getColor(requireContext(), R.color.color333))
            tvShowPlay.setBackgroundResource(R.drawable.shape_spuare_white_10radius)
        }
        // Asking for customer service requires a login. With a login but no QD login server, only
        // an error toast is shown; otherwise the async request is answered by the assignCustomer
        // observer.
        tvKefu.setOnClickListener {
            //咨询客服
            if (UserLocalData.checkIsLogin()) {
                val loginServer = QDLoginInfo.getInstance().loginServer
                if (loginServer == null) {
                    ToastUtil.show("网络错误")
                } else {
                    userViewModel.assignCustomerAsync()
                }
            } else {
                LoginActivity.start(activity!!)
            }
        }
        // Forwards every scroll offset to the listener registered through setScrollViewListener,
        // if there is one.
        mXScrollView.setScrollViewListener(object : XScrollView.OnScrollViewListener {
            override fun onScroll(scrollY: Int) {
                onScrollListener?.onScroll(scrollY)
            }

        })
    }


    //添加监听方法，用于接收监听器
    fun setScrollViewListener(mOnScrollViewListener: OnGoodScrollViewListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.onScrollListener = mOnScrollViewListener
    }

    /**
     * Implemented by the host to receive the vertical scroll offset of the detail page.
     */
    interface OnGoodScrollViewListener {
        fun onScroll(scrollY: Int)
    }

    /**
     * Builds the spec dialog and looks up its views once. The detail observer calls
     * mRadioGroupUnit, so this has to run before the first detail arrives. The quantity buttons
     * keep addCartParams.amount and mConfrimOrder.amount in step, between 1 and maxNum.
     */
    private fun initDialog() {
        bottomSheetDialog = MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT))
            .lifecycleOwner(this)
            .setPeekHeight(
                SizeUtil.Dp2Px(requireContext(), 930f).toInt()
            )
        mChooseGoodsView = View.inflate(activity!!, R.layout.dialog_goodsdetail, null)
        bottomSheetDialog?.customView(view = mChooseGoodsView!!)
        mRadioGroupUnit = mChooseGoodsView?.findViewById(R.id.mRadioGroupUnit)!!
        mRadioGroupSpec = mChooseGoodsView?.findViewById(R.id.mRadioGroupSpec)!!
        // A spec click only fills normParams, with both mxIds and id taken from the same x.id, and
        // requests the norms detail; prices, stock and parameters change when the result arrives.
        mRadioGroupSpec.setOnSpecClickListener(object : RadioGroupView.CallBackSpecListener {
            override fun onClickSpecListener(data: ArrayList<X>, position: Int) {
                val x = data[position]
                spec = x.modelName
                normParams.modelId = x.modelId
                normParams.shopNo = x.shopNo
                normParams.unit = x.unit
                normParams.amount = x.amount
                normParams.mxIds = x.id
                normParams.id = x.id
                viewModel.requestNormsDetail(normParams)
            }
        })
        tvNum = mChooseGoodsView?.findViewById(R.id.tvGoodsDialogNum)
        tvGoodsDialogMoney = mChooseGoodsView?.findViewById(R.id.tvGoodsDialogMoney)
        tvGoodsDialogStatus = mChooseGoodsView?.findViewById(R.id.tvGoodsDialogStatus)
        ivDialogPic = mChooseGoodsView?.findViewById(R.id.ivDialogPic)


        // The quantity starts at 1 before any spec is known.
        addCartParams.amount = 1
        tvNum?.text = addCartParams.amount!!.toString()//默认数量是1项


        tvReduceNum = mChooseGoodsView!!.findViewById(R.id.tvGoodsDialogNumReduce)
        tvaddNum = mChooseGoodsView!!.findViewById(R.id.tvGoodsDialogNumAdd)
        // At creation maxNum is still 0, so the quantity of 1 differs from it and the plus button
        // starts dark; the minus button starts grey because the quantity is 1.
        if (addCartParams.amount != 1) {
            tvReduceNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color333))
        } else {
            tvReduceNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorC6))
        }
        if (addCartParams.amount != maxNum) {
            tvaddNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color333))
        } else {
            tvaddNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorC6))
        }
        // Decreases only above 1. For example, 3 becomes 2 with both buttons dark, and 2 becomes 1
        // with minus greyed. Plus is set dark at the end in every case, since the quantity is now
        // below what it was.
        tvReduceNum?.setOnClickListener {
            if (addCartParams.amount!! > 1) {
                addCartParams.amount = addCartParams.amount!! - 1
                mConfrimOrder.amount = addCartParams.amount
                if (addCartParams.amount != 1) {
                    tvReduceNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color333))
                } else {
                    tvReduceNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorC6))
                }
                if (addCartParams.amount != maxNum) {
                    tvaddNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color333))
                } else {
                    tvaddNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorC6))
                }
                tvNum?.text = "${addCartParams.amount}"
                tvaddNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color333))
            }
        }
        // Increases only while below maxNum, so with zero stock it does nothing. For example, with
        // stock 3, going from 2 to 3 greys the plus button.
        tvaddNum?.setOnClickListener {
            if (addCartParams.amount!! < maxNum) {
                addCartParams.amount = addCartParams.amount!! + 1
                mConfrimOrder.amount = addCartParams.amount
                if (addCartParams.amount != 1) {
                    tvReduceNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color333))
                } else {
                    tvReduceNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorC6))
                }
                if (addCartParams.amount != maxNum) {
                    tvaddNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color333))
                } else {
                    tvaddNum?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorC6))
                }
                tvNum?.text = "${addCartParams.amount}"
            }
        }
        // Applies the chosen spec the same way as the norms-detail observer, then closes the
        // dialog and, according to isNewBuy, sends the cart request (1) or the order (2).
        mChooseGoodsView!!.findViewById<TextView>(R.id.tvConfirmParams).setOnClickListener {
            val modelId = normParams.modelId
            if (modelId != null) {
                mConfrimOrder.modelId = normParams.modelId
                mConfrimOrder.unit = normParams.unit
                mConfrimOrder.deptId = normsDetailBean?.companyNo
                mConfrimOrder.amount = addCartParams.amount
                mConfrimOrder.mxIds = normParams.id.toString()
                mConfrimOrder.modelAmount = normsDetailBean?.amount


                //立即购买和加入购物车参数
                addCartParams.deptId = normsDetailBean?.companyNo
                addCartParams.modelId = normParams.modelId
                addCartParams.shopNo = normParams.shopNo
                addCartParams.unit = normParams.unit
                addCartParams.mxIds = normParams.id.toString()
                addCartParams.modelAmount = normParams.amount


                tvSpecifications.text = "${normParams.unit}*${spec}，${addCartParams.amount}件"
            } else {
                addCartParams.deptId = null
                addCartParams.modelId = null
                addCartParams.shopNo = null
                addCartParams.unit = null
                addCartParams.mxIds = null
                tvSpecifications.text = ""
            }
            bottomSheetDialog?.dismiss()
            when (isNewBuy) {
                1 -> {
                    mLoading.showLoading()
                    viewModel.requestAddCart(addCartParams)
                }
                2 -> {
                    mLoading.showLoading()
                    mConfrimOrder.packageId = 0
                    confirmOrderParams.mxList?.clear()
                    confirmOrderParams.mxList?.add(mConfrimOrder)
                    mLoading.showLoading()
                    viewModel.requestConfirmOrder(confirmOrderParams)
                }
                else -> {
                }
            }
        }
        // Opens the comment page in the web activity with the product id and the user's H5
        // parameters in the query string.
        rlComment.setOnClickListener {
            AgenWebActivity.start(
                requireActivity(),
                "http://im.shop.example:10084/#/pages/shop/comment?id=${shopDetail?.id}&params=${UserLocalData.getH5Params()}",
                false
            )
        }
    }

    /**
     * For the address request with RESULT_OK, it loads the saved address from LitePal by the
     * returned addressId and reloads the detail for it. A missing record turns each address part
     * into the text "null".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //选择收货地址后刷新界面
        if (requestCode == 0x5) {
            if (resultCode == Activity.RESULT_OK) {
                val bean: DeliveryAddressBean? =
                    LitePal.where("addressId = ?", data?.getStringExtra("addressId"))
                        .findFirst(
                            DeliveryAddressBean::class.java
                        )
                address = "${bean?.provice}${bean?.city}${bean?.distinctName}"
                tvAddress.text = "$address"
                tvSpecifications.text = ""
                addressMx = "${bean?.town}"
                destination = "${bean?.location}"
                detailParams.address = address
                detailParams.addressMx = addressMx
                detailParams.destination = destination
                normParams.address = address
                normParams.addressMx = addressMx
                normParams.destination = destination
                mLoading.showLoading()
                viewModel.requestGoodsDetail(detailParams)
            }
        }
    }

    /**
     * Sets the URL, uses the first banner image as the poster and starts after preloading; the
     * player's callback opens the same URL in the full-screen preview.
     */
    private fun playVideo(url: String) {
        LogUtil.i("VIDEA",url)
        mVideoPlay.setUp(url, "")
        mVideoPlay.posterImageView.setImageURL("${bannerList?.get(0)}")
        mVideoPlay.startVideoAfterPreloading()
        mVideoPlay.setCallBackListener {
            ImageLookActivity.startPreViewVidea(
                requireActivity(),
                url
            )
        }
    }

    /**
     * Releasing all videos here stops playback when the page leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        JzvdStd.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Sets the saturation of the whole window's layer, where 0 renders everything in grey and 1
     * leaves the colours unchanged; the filter applies through a hardware layer on the decor view.
     */
    fun updateScreenLight(alpha: Float) {
        val paint = Paint()
        val cm = ColorMatrix()
        cm.setSaturation(alpha)
        paint.colorFilter = ColorMatrixColorFilter(cm)
        requireActivity().window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }
}
