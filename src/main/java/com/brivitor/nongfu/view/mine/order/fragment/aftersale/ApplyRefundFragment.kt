/*
 * Collects a refund-only after-sale request for one order and submits it. handleData reads the
 * order from the "info" JSON argument and asks for its goods detail. The detail observer fills the
 * goods views and copies the order id, number and refundable price into the shared
 * addAfterSaleParams. The reason sheet and the explanation field add the rest of the request. On
 * tvApply, any picked photos are uploaded first, and the upload observer then sends the add
 * request. handleWatchListener reads the lateinit view models, so handleData must run before it.
 */
package com.brivitor.nongfu.view.mine.order.fragment.aftersale

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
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
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout
import java.io.File

class ApplyRefundFragment : BaseTakePhotoFragment() {

    /**
     * Assigned in handleData. Its two LiveData feed the detail and submit observers.
     */
    lateinit var viewModel: AfterSaleViewModel
    lateinit var viewModelFile: UploadFileViewModel
    /**
     * Parsed from the "info" argument and used only to request the goods detail.
     */
    lateinit var afterSaleParams: AfterSaleParams

    /**
     * Created in handleView, opened from the reason label and closed when an item is picked.
     */
    private var mReFundResonDialog: MaterialDialog? = null

    private lateinit var adapterBottomSheetItem: AdapterBottomSheetItem

    override fun returnLayoutID(): Int {
        return R.layout.fragment_apply_refund
    }

    override fun handleView() {
        // Adapter positions index this list, so the click handler at 115 reads the chosen text
        // from it by position.
        val sheetItems = arrayListOf(
            "请选择退款的理由",
            "拍错了/多拍/不想要",
            "协商一致退款",
            "配送时间太长",
            "地址填写错误",
            "其他原因"
        )
        adapterBottomSheetItem = AdapterBottomSheetItem(sheetItems)
        // Binding the dialog to this fragment's lifecycle lets MaterialDialog dismiss it when the
        // fragment is destroyed.
        mReFundResonDialog = MaterialDialog(activity!!, BottomSheet(LayoutMode.WRAP_CONTENT)).customListAdapter(adapterBottomSheetItem).lifecycleOwner(this)
    }

    override fun handleData() {
        viewModel = ViewModelProvider(this).get(AfterSaleViewModel::class.java)
        viewModelFile = ViewModelProvider(this).get(UploadFileViewModel::class.java)

        // Every request sent from this screen carries these fixed type and flag values.
        this.addAfterSaleParams.afterType = "退款"
        this.addAfterSaleParams.flag = "7"

        val info = arguments?.getString("info")
        afterSaleParams = Gson().fromJson(info, AfterSaleParams::class.java)

        // The loading view stays up until the detail observer hides it on success or on error.
        requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading).showLoadingView()
        viewModel.requestAfterSaleGoodsDetailAsync(afterSaleParams)
    }

    override fun handleWatchListener() {

        viewModel.afterSaleGoodsDetail.observe(this, Observer {
            requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoadingView()
            if (it.isSuccess()) {
                val detailBean = it.data
                // Only the first URL in fileIds is shown, appended to a fixed base path. When
                // there is none, the icon is left unset.
                val imgUrl = detailBean?.fileIds?.getNetFirstURL()
                if (imgUrl != null) requireView().findViewById<ImageView>(R.id.ivGoodsIcon).setImageURL("http://oss.shop.example/images" + imgUrl)
                requireView().findViewById<TextView>(R.id.tvGoodsName).text = "${detailBean?.shoppingName}"
                requireView().findViewById<TextView>(R.id.tvUnit).text = "${detailBean?.modelName}"
                requireView().findViewById<TextView>(R.id.tvMoney).text = "￥" + detailBean?.refundablePrice
                // String templates turn a null detail or field into the text "null" rather than
                // leaving the param unset.
                this.addAfterSaleParams.orderId = "${detailBean?.id}"
                this.addAfterSaleParams.orderNo = "${detailBean?.shoppingOrderNo}"
                this.addAfterSaleParams.reasonPrice = "${detailBean?.refundablePrice}"
            } else {
                ToastUtil.show("${it.message}")
            }
        })

        // Ends the submit flow on either path by hiding the loading shown in the tvApply handler.
        viewModel.addafterSale.observe(this, Observer {
            requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoading()
            if (it.isSuccess()) {
                ToastUtil.show("提交成功")
                RefundBarterActivity.start(requireActivity())
            } else {
                ToastUtil.show("${it.message}")
            }
        })

        // On success the returned path becomes credentials, and the add request follows with
        // loading still shown. On failure no request follows, so loading is hidden here.
        viewModelFile.uploadFilesStatus.observe(this, Observer {
            if (it.isSuccess()) {
                this.addAfterSaleParams.credentials = "${it.data?.path}"
                viewModel.requestAddAfterSaleAsync(this.addAfterSaleParams)
            } else {
                requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoading()
                ToastUtil.show("${it.message}")
            }
        })

        requireView().findViewById<TextView>(R.id.tvReFundReasonOnclik).setOnClickListener {                //退款申请原因
            mReFundResonDialog?.show()
        }

        // The picked text goes into both the label and reasonRefund, which checkIsEmpty requires.
        adapterBottomSheetItem.setOnItemChildClickListener { adapter, _, position ->
            mReFundResonDialog?.dismiss()
            val data = adapter.data[position]
            requireView().findViewById<TextView>(R.id.tvReFundReasonOnclik).text = data as String
            this.addAfterSaleParams.reasonRefund = data.toString()
        }

        // Photos chosen through the base class sheet come back through resultPicture into this
        // grid.
        requireView().findViewById<TakePhotoGridView>(R.id.mTpgRefund).setBottomSheet(getBottomSheetDialog())

        requireView().findViewById<TextView>(R.id.tvApply).setOnClickListener {//申请售后
            if (checkIsEmpty()) {
                requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading).showLoading()
                // With 0 photos the request is sent at once. With 2 photos, uploadFiles runs first
                // and the observer at 101 sends the request.
                if (requireView().findViewById<TakePhotoGridView>(R.id.mTpgRefund).getData().size > 0) {
                    viewModelFile.uploadFiles(requireView().findViewById<TakePhotoGridView>(R.id.mTpgRefund).getData())
                } else {
                    viewModel.requestAddAfterSaleAsync(this.addAfterSaleParams)
                }
            }
        }

    }

    //检查是否输入正确值
    fun checkIsEmpty(): Boolean {
        // Checks the reason before the explanation and stops at the first gap with a toast. The
        // explanation is copied into the params only when both are present, so a false result
        // leaves the params unchanged.
        if (addAfterSaleParams.reasonRefund.isNullOrEmpty()) {
            ToastUtil.show("请选择退款原因")
            return false
        } else if (requireView().findViewById<EditText>(R.id.etReFundYY).getText().toString().isEmpty()) {
            ToastUtil.show("请输入退款说明")
            return false
        }
        this.addAfterSaleParams.refundInstructions = requireView().findViewById<EditText>(R.id.etReFundYY).getText().toString()

        return true
    }

    /**
     * 获取图片
     */
    override fun resultPicture(file: ArrayList<File>) {
        // Appends to the grid, whose getData becomes the upload list on submit.
        requireView().findViewById<TakePhotoGridView>(R.id.mTpgRefund).addListPicture(file)
    }

    /**
     * Tells the base class this screen takes no video.
     */
    override fun isVidea(): Boolean {
        return false
    }

    /**
     * 获取Video
     */
    override fun resultVidea(file: File) {
    }

    /**
     * One lazily built instance is shared by every handler, so its fields persist across repeated
     * submits.
     */
    private val addAfterSaleParams: AddAfterSaleParams by lazy {
        AddAfterSaleParams()
    }

}
