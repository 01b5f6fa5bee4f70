/*
 * Runs an exchange request for one ordered item. handleData parses the "info" argument as JSON,
 * shows loading and requests the item's details, and the detail observer fills the product views
 * and copies the id, order number and refundable price into one shared AddAfterSaleParams. Two
 * bottom-sheet lists set the reason and the return method on that same object. Tapping apply
 * validates, then uploads any photos first, with the upload observer attaching their path and
 * submitting, or submits directly; success opens RefundBarterActivity. handleView must run before
 * handleWatchListener, which uses its adapters, and handleData before it too, because it assigns
 * the view models being observed.
 */
package com.brivitor.nongfu.view.mine.order.fragment.aftersale

import android.graphics.Color
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.customListAdapter
import com.google.gson.Gson
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterBottomSheetItem
import com.brivitor.nongfu.respository.api.AddAfterSaleParams
import com.brivitor.nongfu.respository.api.AfterSaleParams
import com.brivitor.nongfu.takephoto.BaseTakePhotoFragment
import com.brivitor.nongfu.view.mine.order.fragment.refund.RefundBarterActivity
import com.brivitor.nongfu.viewmodel.AfterSaleViewModel
import com.brivitor.nongfu.viewmodel.UploadFileViewModel
import com.brivitor.nongfu.widget.photoview.TakePhotoGridView
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.txtPartColor
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout
import java.io.File

class ApplyBarterFragment : BaseTakePhotoFragment() {

    lateinit var afterSaleParams: AfterSaleParams
    /**
     * One instance is filled in step by step by the observers, the list clicks and checkIsEmpty,
     * and that same object is submitted.
     */
    private val addAfterSaleParams: AddAfterSaleParams by lazy { AddAfterSaleParams() }
    lateinit var viewModel: AfterSaleViewModel
    lateinit var viewModelFile: UploadFileViewModel

    /**
     * This dialog and adapterBottomSheetItem pick the reason; mBarterTypeDialog and
     * adapterBottomSheetItem2 pick the return method.
     */
    private var mReFundResonDialog: MaterialDialog? = null
    private var mBarterTypeDialog: MaterialDialog? = null
    private lateinit var adapterBottomSheetItem: AdapterBottomSheetItem
    private lateinit var adapterBottomSheetItem2: AdapterBottomSheetItem


    override fun returnLayoutID(): Int = R.layout.fragment_apply_barter

    override fun handleView() {
        // The tapped entry's text is used as the value, so changing these strings changes what is
        // submitted.
        val resonList = arrayListOf(
            "请选择退款的理由",
            "拍错了/多拍/不想要",
            "协商一致退款",
            "配送时间太长",
            "地址填写错误",
            "其他原因"
        )
        // The adapter is kept in a field because handleWatchListener attaches its click handler
        // later.
        adapterBottomSheetItem = AdapterBottomSheetItem(resonList)
        mReFundResonDialog = MaterialDialog(requireActivity(), BottomSheet(LayoutMode.WRAP_CONTENT))
            .customListAdapter(adapterBottomSheetItem).lifecycleOwner(this)

        val barterType = arrayListOf("退货方式", "自送", "第三方邮寄", "快递")
        adapterBottomSheetItem2 = AdapterBottomSheetItem(barterType)
        mBarterTypeDialog = MaterialDialog(requireActivity(), BottomSheet(LayoutMode.WRAP_CONTENT))
            .customListAdapter(adapterBottomSheetItem2).lifecycleOwner(this)

        requireView().findViewById<TextView>(R.id.tvApplyGZ).txtPartColor(
            "仅限更换同款相同价格商品，提交后请等待商城审核，具体查看  退款流程和规则",
            Color.parseColor("#4295FB"),
            30,
            37
        )
    }

    override fun handleData() {

        viewModel = ViewModelProvider(this).get(AfterSaleViewModel::class.java)
        viewModelFile = ViewModelProvider(this).get(UploadFileViewModel::class.java)
        // These two values are fixed for every submission made from this screen.
        addAfterSaleParams.afterType = "换货"
        addAfterSaleParams.flag = "7"

        afterSaleParams = Gson().fromJson(arguments?.getString("info"), AfterSaleParams::class.java)

        requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading)
            .showLoadingView()
        // The reply arrives through the afterSaleGoodsDetail observer, which also hides the
        // loading view.
        viewModel.requestAfterSaleGoodsDetailAsync(afterSaleParams)
    }

    override fun handleWatchListener() {

        viewModel.afterSaleGoodsDetail.observe(this) {
            requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading)
                .hideLoadingView()
            if (it.isSuccess()) {
                val afterSaleGoodsVo = it.data
                // The first file URL is appended to a fixed image host; with no file the image
                // view is left as it was.
                val url = afterSaleGoodsVo?.fileIds?.getNetFirstURL()?.let { "http://oss.shop-assets.example/images$it" }
                if (url != null) requireView().findViewById<ImageView>(R.id.ivGoodsIcon).setImageURL(url)
                // A missing value is shown as the text "null", because toString is called on a
                // nullable value.
                requireView().findViewById<TextView>(R.id.tvGoodsName).text = afterSaleGoodsVo?.shoppingName.toString()
                requireView().findViewById<TextView>(R.id.tvUnit).text = afterSaleGoodsVo?.modelName.toString()

                // These fields come only from this response, so a submission made before it
                // arrives lacks them.
                addAfterSaleParams.orderId = afterSaleGoodsVo?.id.toString()
                addAfterSaleParams.orderNo = afterSaleGoodsVo?.shoppingOrderNo.toString()
                addAfterSaleParams.reasonPrice =
                    afterSaleGoodsVo?.refundablePrice.toString()


            } else ToastUtil.show(it.message.toString())
        }

        // hideLoading pairs with showLoading in the apply click, which is a separate call pair
        // from the hideLoadingView pair used for the details request.
        viewModel.addafterSale.observe(this) {
            requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoading()
            if (it.isSuccess()) {
                ToastUtil.show("提交成功")
                RefundBarterActivity.start(requireActivity())
            } else ToastUtil.show(it.message.toString())
        }

        // Runs only when apply was tapped with photos; the returned path becomes the credentials
        // before submitting, and on failure loading ends and nothing is submitted.
        viewModelFile.uploadFilesStatus.observe(this) {
            if (it.isSuccess()) {
                addAfterSaleParams.credentials = it.data?.path.toString()
                viewModel.requestAddAfterSaleAsync(addAfterSaleParams)
            } else {
                requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoading()
                ToastUtil.show(it.message.toString())
            }
        }

        requireView().findViewById<TextView>(R.id.tvReFundReasonOnclik)
            .setOnClickListener {
                mReFundResonDialog?.show()
            }

        requireView().findViewById<TextView>(R.id.tvBarterType)
            .setOnClickListener {
                mBarterTypeDialog?.show()
            }

        adapterBottomSheetItem.setOnItemChildClickListener { adapter, _, position ->
            mReFundResonDialog?.dismiss()
            // The same text goes into the label and into the params, so what is shown matches what
            // is sent.
            requireView().findViewById<TextView>(R.id.tvReFundReasonOnclik).text = adapter.data[position] as String
            addAfterSaleParams.reasonRefund = adapter.data[position] as String
        }

        adapterBottomSheetItem2.setOnItemChildClickListener { adapter, _, position ->
            mBarterTypeDialog?.dismiss()
            requireView().findViewById<TextView>(R.id.tvBarterType).text = adapter.data[position] as String
            addAfterSaleParams.reasonType = adapter.data[position] as String
        }

        // The grid uses the base class's bottomSheetDialog to offer photo sources.
        requireView().findViewById<TakePhotoGridView>(R.id.mTpgRefund).setBottomSheet(bottomSheetDialog)
        requireView().findViewById<TextView>(R.id.tvApply).setOnClickListener {
            if (checkIsEmpty()) {
                requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading).showLoading()
                // With photos the request is sent from the upload observer after the upload
                // succeeds, so credentials are set in time; without photos it is sent at once.
                if (requireView().findViewById<TakePhotoGridView>(R.id.mTpgRefund).getData().size > 0) {
                    viewModelFile.uploadFiles(requireView().findViewById<TakePhotoGridView>(R.id.mTpgRefund).getData())
                } else {
                    viewModel.requestAddAfterSaleAsync(addAfterSaleParams)
                }
            }
        }
    }

    /**
     * Checks run in order, and the first one that fails shows its toast and returns false. Only
     * when all pass is the typed explanation copied into the params, so it is taken from the field
     * at the moment of tapping.
     */
    fun checkIsEmpty(): Boolean {

        if (addAfterSaleParams.reasonRefund.isNullOrEmpty()) {
            ToastUtil.show("请选择退款原因")
            return false
        } else if (addAfterSaleParams.reasonType.toString().isEmpty()) {
            ToastUtil.show("请输入退款方式")
            return false
        }else if (requireView().findViewById<EditText>(R.id.etReFundYY).text.toString().isEmpty()) {
            ToastUtil.show("请输入退款说明")
            return false
        }

        addAfterSaleParams.refundInstructions = requireView().findViewById<EditText>(R.id.etReFundYY).text.toString()

        return true
    }

    /**
     * Photos from the base class are appended to the grid, and the grid's data is what apply
     * uploads.
     */
    override fun resultPicture(file: ArrayList<File>) {
        requireView().findViewById<TakePhotoGridView>(R.id.mTpgRefund).addListPicture(file)
    }

    /**
     * Returning false keeps capture to pictures, so resultVidea is left empty.
     */
    override fun isVidea(): Boolean = false

    override fun resultVidea(file: File) {
    }

}
