/*
 * Shows the user's shopping cart: it loads the cart through ShoppDetailViewModel, lets the user
 * change amounts, specs, selection and favorites, deletes rows, and sends the selected rows to
 * order confirmation. A tap on a row copies that row into the shared edit parameter objects and
 * stores its position in index, then fires a request. The matching LiveData observer later writes
 * the result back into adapterCart.data[index]. After every list load, edit or selection change,
 * calculationPrice rebuilds the total, the selected-id list, the order lines and the select-all
 * state. The pending spec fields filled by the bottom sheet are cleared on every row tap and after
 * a successful edit, so a spec choice only applies to the row it was picked for.
 */
package com.brivitor.nongfu.view.shopping

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.SimpleItemAnimator

import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.gson.Gson
import com.longrou.jcamera.utils.StringUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterCart
import com.brivitor.nongfu.respository.api.ConfirmOrderParams
import com.brivitor.nongfu.respository.api.ConfrimOrder
import com.brivitor.nongfu.respository.api.DeleteCartParams
import com.brivitor.nongfu.respository.api.DetailParams
import com.brivitor.nongfu.respository.api.EditCartPackageParams
import com.brivitor.nongfu.respository.api.EditCartParams
import com.brivitor.nongfu.respository.api.ModelParams
import com.brivitor.nongfu.respository.bean.DeliveryAddressBean
import com.brivitor.nongfu.respository.bean.Real
import com.brivitor.nongfu.respository.bean.ShopingCatInfomation
import com.brivitor.nongfu.respository.bean.X
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.view.main.MainActivity
import com.brivitor.nongfu.viewmodel.shop.ShoppDetailViewModel
import com.brivitor.nongfu.widget.RadioGroupView
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.LogUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isInvalid
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setMoneyValue
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_add_cart.*

import org.litepal.LitePal

/**
 *@描述     购物车
 */
class AddCartActivity : BaseActivity(),
    LoadingRelativeLayout.CallBackListener {
    /**
     * Row whose favorite request is in flight; it is set only for single-goods rows and is read
     * back by the addCollectStatus observer.
     */
    private var selectPosition = 0
    lateinit var viewModel: ShoppDetailViewModel

    //编辑购物车的参数
    private val editCartParams by lazy {
        // One shared instance reused for every single-goods edit; its fields are overwritten from
        // the tapped row each time, so it never carries values across rows.
        EditCartParams("", "", "", 0, "")
    }

    //编辑购物车的套餐的参数
    private val editCartPackageParams by lazy {
        // Package counterpart of editCartParams, refilled on the same row tap.
        EditCartPackageParams("", "", "", 0)
    }

    //商品详情参数
    private val detailParams by lazy {
        // Address fields are filled once in handleView; id is set just before each goods detail
        // request.
        DetailParams()
    }

    lateinit var editNumDialog: MaterialDialog
    /**
     * Spec picker sheet; it is shown only after a model list arrives successfully.
     */
    private var bottomSheetDialog: MaterialDialog? = null

    //删除购物车的参数
    private val deleteCartParams by lazy {
        DeleteCartParams(listOf())
    }
    private lateinit var adapterCart: AdapterCart
    /**
     * Position of the last tapped row; the edit observers update adapterCart.data[index], so it
     * must still point at that row when the response comes back.
     */
    var index = 0
    /**
     * unit, spec, modelId and price hold the spec picked in the bottom sheet until an edit
     * succeeds or another row is tapped.
     */
    var unit: String? = null
    var spec: String? = null
    var modelId: String? = null
    var price: String? = null
    private lateinit var mRadioGroupUnit: RadioGroupView
    private lateinit var mRadioGroupSpec: RadioGroupView
    private var tvGoodsDialogMoney: TextView? = null
    private var tvGoodsDialogStatus: TextView? = null
    private var ivDialogPic: ImageView? = null
    /**
     * shopNo of the tapped row, used for the model list and detail requests and for opening the
     * detail page.
     */
    var goodsId: String? = null
    lateinit var etNum: EditText
    var editStatus = false
    /**
     * Rebuilt by calculationPrice: the id of each selected single row plus every inner item id of
     * each selected package row; the batch delete sends it.
     */
    var goodsIdSelect = arrayListOf<String>()
    /**
     * Called by the loading layout's empty view; opens MainActivity with 1.
     */
    override fun onClickGoShopListener() {
        //去购物
        MainActivity.start(this, 1)
    }

    override fun onClickGoMainListener() {}

    /**
     * Retry from the error view; the result arrives through the cartListData observer, which hides
     * the loading state again.
     */
    override fun onClickRefreshListener() {
        mLoading.showLoading()
        viewModel.requestCartList()
    }

    //确认订单的参数
    private val confirmOrderParams by lazy {
        ConfirmOrderParams()
    }

    /** 当前选中规格的id*/
    var mxIds: String = ""

    /** 页面初始化*/
    override fun handleView() {
        viewModel = ViewModelProvider(this).get(ShoppDetailViewModel::class.java)
        tvToolBarTitle.text = "购物车"
        adapterCart = AdapterCart(null)
        rvCart.adapter = adapterCart
        (rvCart.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Both dialogs fill lateinit fields (etNum and the radio groups) that the row click
        // handlers use, so they must be built before any tap arrives.
        editNumDialogInit()
        initDialog()
        //读取默认收货地址
        try {
            // Takes the first saved address with flag 1; anything that throws while reading it,
            // including no matching row, lands in the catch, which leaves all three fields empty.
            val findFirst = LitePal.where("flag=?", "1").findFirst(DeliveryAddressBean::class.java)
            detailParams.address = findFirst.provice + findFirst.city + findFirst.distinctName
            detailParams.addressMx = "${findFirst.town}"
            detailParams.destination = "${findFirst.location}"
        } catch (e: Exception) {
            detailParams.address = ""
            detailParams.addressMx = ""
            detailParams.destination = ""
        }
    }

    /**
     * Only shows the loading view and registers this screen as the layout's callback; the cart
     * request itself is made in onResume.
     */
    override fun handleData() {
        mLoading.showLoadingView()
        mLoading.setCallBackListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen, so changes made on the detail or order pages show
        // up here.
        viewModel.requestCartList()
    }

    /** 订阅数据并设置监听*/
    override fun watchListener() {
        //购物车列表数据
        viewModel.cartListData.observe(this, Observer {
            // Hides every loading indicator and ends pull-to-refresh before branching, so they
            // close on both success and failure.
            mLoading.hideLoadingView()
            mLoading.hideLoading()
            mSmartRefreshLayout.finishRefresh()
            if (it.isSuccess()) {
                if (it.data!!.size > 0) {
                    adapterCart.setNewData(it.data)
                    mLoading.hideLoading()
                } else {
                    adapterCart.setNewData(null)
                    mLoading.showOtherView(R.layout.layout_cart_empty)
                }
                // Runs for both a filled and an empty cart, so the total, the title count and
                // select-all reset when the cart empties.
                calculationPrice()
            } else {
                mLoading.showOtherView(R.layout.layout_net_error)
            }
        })
        //编辑购物车商品
        viewModel.editStatus.observe(this, Observer {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                // Applies the edit locally instead of reloading the list; editCartParams.amount
                // already holds the new value because the click handler changed it before sending.
                val item = adapterCart.data[index]

                // Spec fields are copied only when all four pending values are set, i.e. a spec
                // was picked in the sheet; a plain amount change skips this.
                if (!unit.isNullOrEmpty() && !spec.isNullOrEmpty() && !modelId.isNullOrEmpty() && !price.isNullOrEmpty()) {
                    item.unit = unit
                    item.modelName = spec
                    item.modelId = modelId
                    item.mxIds = mxIds
                    item.price = this.price?.toFloat()
                }
                item.amount = editCartParams.amount
                adapterCart.notifyItemChanged(index)
                // Clears the pending spec so a later amount-only edit on this row does not reapply
                // it.
                unit = null
                spec = null
                modelId = null
                calculationPrice()
            } else {
                ToastUtil.show("${it.message}")
            }
        })
        //编辑购物车套餐
        viewModel.editPackageStatus.observe(this, Observer {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                // Pairs response entries with the row's inner items by position and copies an
                // amount only when the ids at that position match.
                it.data?.forEachIndexed { index, shopingCatInfomation ->
                    val item = adapterCart.data[this@AddCartActivity.index].shopingCatInfomations[index]
                    if (shopingCatInfomation.id == item.id) {
                        item.amount = shopingCatInfomation.amount
                    }
                }
                // The package row's own amount comes from the request parameters, not from the
                // response.
                adapterCart.data[index].amount = editCartPackageParams.amount
                adapterCart.notifyItemChanged(index)
                calculationPrice()
            } else {
                ToastUtil.show("${it.message}")
            }
        })
        // A successful delete reloads the whole list, whose observer hides the loading state and
        // recomputes totals; only the failure path hides it here.
        viewModel.deleteStatus.observe(this, Observer {
            if (it.isSuccess()) {
                viewModel.requestCartList()
            } else {
                mLoading.hideLoading()
                ToastUtil.show("${it.message}")
            }
        })
        /** 规格订阅*/
        viewModel.modelList.observe(this, Observer {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                val data = it.data
                val map = data?.map
                // Fills the unit group, links it to the spec group and preselects the current unit
                // and mxsId before the sheet opens.
                mRadioGroupUnit.setUnitData(map, mRadioGroupSpec, data?.unit, data?.mxsId)
                bottomSheetDialog?.show()
            } else {
                ToastUtil.show("${it.message}")
            }
        })
        /** 确认订单*/
        viewModel.confirmOrderStatus.observe(this, Observer {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                // The order data is passed to ConfirmOrderActivity as a JSON string.
                val json = Gson().toJson(it.data)
                ConfirmOrderActivity.start(this, json)
            } else if (it.isInvalid()) {
                // An invalid result sends the user to login instead of showing a message.
                LoginActivity.start(this)
            } else {
                ToastUtil.show("${it.message}")
            }
        })
        //添加收藏
        viewModel.addCollectStatus.observe(this, Observer {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                ToastUtil.show("收藏成功")
                // Marks the row as a favorite and redraws only that row, passing the row as
                // payload.
                adapterCart.data[selectPosition].favorites = "1"
                adapterCart.notifyItemRangeChanged(
                    selectPosition, 1,
                    adapterCart.data[selectPosition]
                )
            } else {
                ToastUtil.show("${it.message}")
            }
        })
        //商品详情，跳转到详情页
        viewModel.goodDetailData.observe(this, Observer {
            mLoading.hideLoadingView()
            mLoading.hideLoading()
            if (it.isSuccess()) {
                // Opens the detail page with 0 when shoppingStatus is null and 1 otherwise; a
                // failed detail request replaces the cart with the network error layout.
                if (it.data?.shoppingStatus == null) {
                    GoodsDetailActivity.start(
                        this, goodsId!!, 0, it.data?.shoppingName.toString()
                    )
                } else {
                    GoodsDetailActivity.start(
                        this, goodsId!!, 1, it.data?.shoppingName.toString()
                    )
                }
            } else {
                mLoading.showOtherView(R.layout.layout_net_error)
            }
        })
        adapterCart.setOnclickCallBackListener(object : AdapterCart.CallBackListener {
            override fun onClickDeleteGoodsListener(item: Real?) {
                mLoading.showLoading()
                // Rows whose packageId is not "0" are treated as packages and deleted through all
                // their inner item ids; other rows through their own id.
                if (item?.packageId != "0") {
                    deleteCartParams.list = getGoodsids(item!!.shopingCatInfomations)
                    viewModel.requestDeleteCart(deleteCartParams)
                } else {
                    deleteCartParams.list = listOf("${item?.id}")
                    viewModel.requestDeleteCart(deleteCartParams)
                }
            }

            override fun onClickAddCollectionListener(position: Int) {
                val item = adapterCart.data.get(position) as Real
                // Package rows are ignored here, so only single-goods rows can be added to
                // favorites.
                if (item.packageId == "0") {
                    selectPosition = position
                    viewModel.requestAddCollect("${item.shopNo}")
                }
            }
        })
        mSmartRefreshLayout.setEnableLoadMore(false)
        mSmartRefreshLayout.setOnRefreshListener {
            viewModel.requestCartList()
        }
        // Every child tap first reloads both parameter objects from the row, resets the pending
        // spec and sets index, so whichever request follows and its observer both target this row.
        adapterCart.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as Real
            editCartParams.id = item.id
            editCartParams.unit = item.unit
            editCartParams.modelId = item.modelId
            editCartParams.amount = item.amount!!
            editCartParams.modelAmount = item.modelAmount
            editCartParams.mxIds = ""
            unit = null
            spec = null
            modelId = null
            mxIds = ""
            editCartPackageParams.packageId = item.packageId
            editCartPackageParams.depotId = item.depotId
            editCartPackageParams.deptId = item.deptId
            editCartPackageParams.amount = item.amount!!
            goodsId = item.shopNo
            this.index = position
            when (view.id) {
                //选中/取消选中
                R.id.ctvSelect -> {
                    // Selection is local only; nothing is sent, only the totals are recomputed.
                    item.isSelect = !item.isSelect
                    adapterCart.notifyItemRangeChanged(position, 1, item)
                    calculationPrice()
                }
                //减号
                R.id.tvSub -> {
                    if (item.packageId == "0") {
                        // Amount never goes below 1: from 3 the request sends 2, at 1 no request
                        // is made. If the request fails, the next tap copies the amount from the
                        // row again.
                        if (editCartParams.amount!! > 1) {
                            mLoading.showLoading()
                            editCartParams.amount = editCartParams.amount!! - 1
                            viewModel.requestEditCart(editCartParams)
                        }
                    } else if (editCartPackageParams.amount!! > 1) {
                        mLoading.showLoading()
                        editCartPackageParams.amount = editCartPackageParams.amount!! - 1
                        viewModel.requestEditCartPackage(editCartPackageParams)
                    }
                }
                R.id.etNum -> {
                    // Prefills the dialog with the current amount; the text watcher then keeps
                    // editCartParams.amount in step with the field.
                    etNum.setText("${editCartParams.amount}")
                    editNumDialog.show()
                }
                R.id.tvAdd -> {
                    mLoading.showLoading()
                    if (item.packageId == "0") {
                        // No upper bound is checked here; the server's answer decides whether the
                        // new amount sticks.
                        editCartParams.amount = editCartParams.amount!! + 1
                        viewModel.requestEditCart(editCartParams)
                    } else {
                        editCartPackageParams.amount = editCartPackageParams.amount!! + 1
                        viewModel.requestEditCartPackage(editCartPackageParams)
                    }
                }
                R.id.tvGoodsType -> {
                    mLoading.showLoading()
                    // Asks for the specs of this goods and row; the modelList observer opens the
                    // sheet when they arrive.
                    viewModel.requestModelList(ModelParams(goodsId, item.id))
                }
                R.id.llContent -> {
                    //跳转到商品详情
                    detailParams.id = goodsId
                    viewModel.requestGoodsDetail(detailParams)
                }
            }
        }
        //全选
        cbIsCheck.setOnClickListener {
            // By the time this runs the click has already toggled isChecked, so the new state
            // decides whether every row is selected or cleared.
            val datas = adapterCart.data
            if (cbIsCheck.isChecked) {
                cbIsCheck.text = "全不选"
                datas.forEachIndexed { index, item ->
                    item.isSelect = true
                    adapterCart.notifyItemRangeChanged(index, 1, item)
                }
            } else {
                cbIsCheck.text = "全选"
                datas.forEachIndexed { index, item ->
                    item.isSelect = false
                    adapterCart.notifyItemRangeChanged(index, 1, item)
                }
            }
            // calculationPrice also calls setSelectAll, which sets the box and its text again from
            // the rows.
            calculationPrice()
        }
        //编辑模式切换
        tvToolBarChildTxt.let {
            it.text = "编辑"
            it.setVisible()
            it.setOnClickListener {
                // Edit mode swaps the settlement bar for the delete bar; selection and totals are
                // untouched.
                editStatus = !editStatus
                if (editStatus) {
                    llDeleteCart.setVisible()
                    llSettlement.setGone()
                    tvToolBarChildTxt.text = "完成"
                } else {
                    llDeleteCart.setGone()
                    llSettlement.setVisible()
                    tvToolBarChildTxt.text = "编辑"
                }
            }
        }
        //删除
        tvdeleteCart.setOnClickListener {
            // Uses the ids gathered by the last calculationPrice; with nothing selected the tap
            // does nothing.
            if (goodsIdSelect.size > 0) {
                mLoading.showLoading()
                deleteCartParams.list = goodsIdSelect.toList()
                viewModel.requestDeleteCart(deleteCartParams)
            }
        }
        //去结算
        tvGo.setOnClickListener {
            // Only sends when at least one order line was built; onCat is set to true before every
            // send.
            if (confirmOrderParams.mxList!!.size > 0) {
                mLoading.showLoading()
                confirmOrderParams.onCat = true
                viewModel.requestConfirmOrder(confirmOrderParams)
            }
        }
        ivToolBarBack.setOnClickListener {
            finishAnimation()
        }
    }

    /**
     * Maps each inner item to its id text, keeping their order; an empty list gives an empty
     * result.
     */
    private fun getGoodsids(datas: List<ShopingCatInfomation>): List<String> {
        var arrs = arrayListOf<String>()
        datas.forEach {
            arrs.add(it.id.toString())
        }
        return arrs
    }

    /** 计算价格*/
    private fun calculationPrice() {
        //统计合计价格
        val datas = adapterCart.data
        // Each BigDecimal is built from the decimal text of the number, so the sum uses the
        // printed values rather than the Float's binary value.
        var numPrice = BigDecimal("0")
        var checkIndex = 0
        var selectIndex = 0
        // Both collections are cleared first so repeated calls rebuild them instead of appending.
        goodsIdSelect.clear()
        confirmOrderParams.mxList?.clear()
        kotlin.run stop@{
            // return@datas ends only the current row, like continue; a selected row returns before
            // checkIndex++, so only unselected rows are counted.
            datas.forEach datas@{ item ->
                if (item.packageId != "0" && item.itemTypes == 3) {
                    val itemPrice = BigDecimal("${item.price}")
                        .multiply(BigDecimal("${item.amount}"))
                    if (item.isSelect) {
                        selectIndex++
                        numPrice = numPrice.add(itemPrice)
                        item.shopingCatInfomations.forEach {
                            goodsIdSelect.add(it.id!!)
                            // Every order line carries its own row's spec (mxIds).
                            confirmOrderParams.mxList?.add(
                                ConfrimOrder(
                                    it.amount, it.id,
                                    it.depotId, it.companyId, it.modelId,
                                    it.productClassfy, it.shopNo, it.unit, it.price,
                                    it.packageId,
                                    "${it.modelAmount}", it.mxIds
                                )
                            )
                        }
                        return@datas
                    }
                } else if (item.itemTypes == 2) {
                    val itemPrice = BigDecimal("${item.amount}")
                        .multiply(BigDecimal("${item.price}"))
                    if (item.isSelect) {
                        selectIndex++
                        numPrice = numPrice.add(itemPrice)
                        goodsIdSelect.add(item.id!!)
                        confirmOrderParams.mxList?.add(
                            ConfrimOrder(
                                item.amount,
                                item.id,
                                item.depotId, item.companyId, item.modelId, item.productClassfy,
                                item.shopNo, item.unit,
                                item.price,
                                item.packageId!!.toInt(),
                                "${item.modelAmount}", item.mxIds
                            )
                        )
                        return@datas
                    }
                } else {
                    // Rows of any other type are skipped completely: not priced, not selected and
                    // not counted as unselected.
                    return@datas
                }
                //未选中的商品数
                checkIndex++
            }
        }
        if (selectIndex == 0) {
            tvToolBarTitle.text = "购物车"
        } else {
            tvToolBarTitle.text = "购物车($selectIndex)"
        }
        LogUtil.d("BIG", "numPrice=$numPrice")
        // checkIndex is the number of unselected priced rows, so an empty cart also counts as all
        // selected.
        setSelectAll(checkIndex)
        tvTotalPrice.text = "${StringUtils.formatToNumber(numPrice)}"
    }

    /** 设置全选*/
    private fun setSelectAll(checkIndex: Int) {
        // Zero unselected rows checks the box and offers the clear-all text; otherwise the box is
        // unchecked and offers select-all.
        if (checkIndex == 0) {
            cbIsCheck.text = "全不选"
            cbIsCheck.isChecked = true
        } else {
            cbIsCheck.text = "全选"
            cbIsCheck.isChecked = false
        }
    }

    /** 编辑数量的对话框*/
    private fun editNumDialogInit() {
        editNumDialog = MaterialDialog(this).customView(R.layout.dialog_edit_cartnum)
            .lifecycleOwner(this)
        val view = editNumDialog.getCustomView()
        etNum = view.findViewById(R.id.etGoodsNum)
        // Whenever the field is non-empty, its text is parsed into editCartParams.amount; clearing
        // the field keeps the last amount.
        etNum.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(etNum.text)) {
                    editCartParams.amount = etNum.text.toString().toInt()
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        view.findViewById<TextView>(R.id.tvReduceGoods).setOnClickListener {
            // Same lower bound of 1 as the row's minus button; setText then runs the watcher,
            // which parses back the same value.
            if (editCartParams.amount!! > 1) {
                editCartParams.amount = editCartParams.amount!! - 1
                etNum.setText("${editCartParams.amount}")
            }
        }
        view.findViewById<TextView>(R.id.tvAddGoods).setOnClickListener {
            editCartParams.amount = editCartParams.amount!! + 1
            etNum.setText("${editCartParams.amount}")
        }
        view.findViewById<TextView>(R.id.tvCancelDialog).setOnClickListener {
            editNumDialog.dismiss()
        }
        // Nothing is sent until the dialog is confirmed. Package rows copy the amount into the
        // package parameters because the dialog only edits editCartParams.
        view.findViewById<TextView>(R.id.tvConfirmDialog).setOnClickListener {
            if (!TextUtils.isEmpty(etNum.text)) {
                mLoading.showLoading()
                if (adapterCart.data[index].packageId == "0") {
                    viewModel.requestEditCart(editCartParams)
                } else {
                    editCartPackageParams.amount = editCartParams.amount!!
                    viewModel.requestEditCartPackage(editCartPackageParams)
                }
                editNumDialog.dismiss()

            } else {
                ToastUtil.show("请输入购买数量")
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun initDialog() {
        // Built once and reused; the model list observer fills its radio groups before each show.
        bottomSheetDialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
            .lifecycleOwner(this)
        val view = View.inflate(this, R.layout.dialog_cartgoodsdetail, null)
        bottomSheetDialog?.customView(view = view)
        mRadioGroupUnit = view.findViewById(R.id.mRadioGroupUnit)
        mRadioGroupSpec = view.findViewById(R.id.mRadioGroupSpec)
        // Stores the picked spec as pending values, writes its mxIds straight into editCartParams
        // and shows its price.
        mRadioGroupSpec.setOnSpecClickListener(object :
            RadioGroupView.CallBackSpecListener {
            // The picked spec stays in these fields until the edit succeeds or a row is tapped.
            override fun onClickSpecListener(data: ArrayList<X>, position: Int) {
                modelId = data[position].modelId
                unit = data[position].unit
                mxIds = data[position].id
                editCartParams.mxIds = mxIds
                spec = data[position].modelName
                price = "${data[position].price}"
                tvGoodsDialogMoney?.setMoneyValue(price!!)
            }
        })
        tvGoodsDialogMoney = view.findViewById(R.id.tvGoodsDialogMoney)
        tvGoodsDialogStatus = view.findViewById(R.id.tvGoodsDialogStatus)
        ivDialogPic = view.findViewById(R.id.ivDialogPic)
        val tvConfirmParams = view.findViewById<TextView>(R.id.tvConfirmParams)
        tvConfirmParams.setOnClickListener {
            // Sends an edit only when the tapped row had a modelId. The unit falls back to the
            // row's own when none was picked, and the success observer copies the picked spec into
            // the row. The sheet closes either way.
            if (editCartParams.modelId != null) {
                mLoading.showLoading()
                editCartParams.mxIds = mxIds
                editCartParams.unit = unit ?: editCartParams.unit
                viewModel.requestEditCart(editCartParams)
            }
            bottomSheetDialog?.dismiss()
        }
    }

    companion object {
        /**
         * 已登录时打开购物车，否则跳转到登录页
         *
         * @param activity 上下文
         */
        fun start(activity: Context) {
            // Logged-in users get the cart; otherwise the login page opens, which needs the
            // context to be an Activity because of the cast.
            if (UserLocalData.checkIsLogin()) {
                activity.startAnimation(Intent(activity, AddCartActivity::class.java))
            } else {
                LoginActivity.start(activity as Activity)
            }
        }
    }

    /**
     * Layout that BaseActivity inflates for this screen.
     */
    override fun returnLayoutID(): Int {
        return R.layout.activity_add_cart
    }
}
