/*
 * Collects a return-and-refund after-sale request for one order item and submits it. handleData
 * parses the "info" argument into AfterSaleParams and requests the goods detail. The detail
 * observer fills the product views and copies the order id, number and refundable price into the
 * shared addAfterSaleParams. Two bottom-sheet lists write the refund reason and return method into
 * that same object. On apply, checkIsEmpty validates the input; picked photos are uploaded first
 * and their observer submits, otherwise submission is immediate, and success opens
 * RefundBarterActivity.
 */
package com.brivitor.nongfu.view.mine.order.fragment.aftersale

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
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout
import java.io.File

class ApplyRefundBarterFragment : BaseTakePhotoFragment() {

    private var mBarterTypeDialog: MaterialDialog? = null
    private var mReFundResonDialog: MaterialDialog? = null
    lateinit var viewModel: AfterSaleViewModel
    lateinit var viewModelFile: UploadFileViewModel
    /**
     * One request body shared by the observers and click handlers, filled field by field until it
     * is submitted.
     */
    private val addAfterSaleParams: AddAfterSaleParams by lazy { AddAfterSaleParams() }
    /**
     * Assigned in handleData, so reading it before handleData runs throws.
     */
    lateinit var afterSaleParams:AfterSaleParams
    private lateinit var adapterBottomSheetItem: AdapterBottomSheetItem
    private lateinit var adapterBottomSheetItem2: AdapterBottomSheetItem

    /**
     * Must run before handleWatchListener, which attaches click listeners to both adapters created
     * here. Each dialog is bound to this fragment's lifecycle through lifecycleOwner.
     */
    override fun handleView() {
        val mData = arrayListOf(
            "请选择退款的理由",
            "拍错了/多拍/不想要",
            "协商一致退款",
            "配送时间太长",
            "地址填写错误",
            "其他原因")
        // Kept in a field so the item-click listener can be attached later in handleWatchListener.
        adapterBottomSheetItem= AdapterBottomSheetItem(mData)
        mReFundResonDialog = MaterialDialog(activity!!,BottomSheet(LayoutMode.WRAP_CONTENT)).apply {
            customListAdapter(adapterBottomSheetItem)
            lifecycleOwner(this@ApplyRefundBarterFragment)
        }
        val mData2 = arrayListOf("退货方式",  "自送","第三方邮寄", "快递")
        adapterBottomSheetItem2= AdapterBottomSheetItem(mData2)
        mBarterTypeDialog = MaterialDialog(activity!!,BottomSheet(LayoutMode.WRAP_CONTENT)).apply {
            customListAdapter(adapterBottomSheetItem2)
            lifecycleOwner(this@ApplyRefundBarterFragment)
        }
    }

    /**
     * Both ViewModels are scoped to this fragment. afterType and flag are fixed and go out with
     * every submission.
     */
    override fun handleData() {
        viewModel = ViewModelProvider(this) .get(AfterSaleViewModel::class.java)
        viewModelFile = ViewModelProvider(this) .get(UploadFileViewModel::class.java)
        addAfterSaleParams.afterType = "退货退款"
        addAfterSaleParams.flag = "7"
        val gs = Gson()
        val info = arguments?.getString("info")
        afterSaleParams =gs.fromJson(info, AfterSaleParams::class.java)
        // This full loading view is hidden again by the goods-detail observer.
        requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading).showLoadingView()
        viewModel.requestAfterSaleGoodsDetailAsync(afterSaleParams)
    }

    override fun handleWatchListener() {
        viewModel.afterSaleGoodsDetail.observe(this) {
            requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoadingView()
            if (it.isSuccess()){
                val mData = it.data
                // The image is set only when fileIds yields a first URL, which is appended to the
                // fixed prefix; otherwise the icon is left unchanged.
                mData?.fileIds?.getNetFirstURL()?.let { requireView().findViewById<ImageView>(R.id.ivGoodsIcon).setImageURL("http://oss.shop.example/images" + it) }
                requireView().findViewById<TextView>(R.id.tvGoodsName).text = mData?.shoppingName.toString()
                requireView().findViewById<TextView>(R.id.tvUnit).text = mData?.modelName.toString()
                requireView().findViewById<TextView>(R.id.tvMoney).text = "￥"+mData?.refundablePrice
                // The submission reads these three values from the shared params, so they come
                // only from a successful detail response.
                addAfterSaleParams.orderId = mData?.id.toString()
                addAfterSaleParams.orderNo = mData?.shoppingOrderNo.toString()
                addAfterSaleParams.reasonPrice = mData?.refundablePrice.toString()
            }else{
                ToastUtil.show(it.message.toString())
            }
        }
        viewModel.addafterSale.observe(this) {
            // Pairs with showLoading in the apply handler, not with the full loading view.
            requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoading()
            if (it.isSuccess()){
                ToastUtil.show("提交成功")
                RefundBarterActivity.start(requireActivity())
            }else{
                ToastUtil.show(it.message.toString())
            }
        }
        // Once the photos are uploaded, the after-sale request is submitted with their path
        viewModelFile.uploadFilesStatus.observe(this){
            if (it.isSuccess()){
                // The uploaded path becomes the credentials field. On failure the loading is
                // hidden and nothing is submitted.
                addAfterSaleParams.credentials = it.data?.path.toString()
                viewModel.requestAddAfterSaleAsync(addAfterSaleParams)
            }else{
                requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoading()
                ToastUtil.show(it.message.toString())
            }
        }

        requireView().findViewById<TextView>(R.id.tvReFundReasonOnclik).setOnClickListener {
            mReFundResonDialog?.show()
        }

        // The chosen entry is written both to the visible label and to the request, so the two
        // always match.
        adapterBottomSheetItem.setOnItemChildClickListener { adapter, _, position ->
            mReFundResonDialog?.dismiss()
            requireView().findViewById<TextView>(R.id.tvReFundReasonOnclik).text= adapter.data[position] as String
            addAfterSaleParams.reasonRefund = adapter.data[position] as String
        }
        adapterBottomSheetItem2.setOnItemChildClickListener { adapter, _, position ->
            mBarterTypeDialog?.dismiss()
            addAfterSaleParams.reasonType = adapter.data[position] as String
            requireView().findViewById<TextView>(R.id.tvBarterType).text= adapter.data[position] as String
        }
        // Hands the base class's bottomSheetDialog to the grid so that choosing photos goes
        // through it; picked files come back through resultPicture.
        requireView().findViewById<TakePhotoGridView>(R.id.mTpgRefund).setBottomSheet(bottomSheetDialog)
        requireView().findViewById<TextView>(R.id.tvApply).setOnClickListener {
            // checkIsEmpty also stores the typed instructions, so it must run before either
            // submission path.
            if (checkIsEmpty()){
                requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading).showLoading()
                // Chooses between two paths. For example, with 2 photos the files are uploaded and
                // the upload observer submits; with 0 photos the request is sent here directly.
                if (requireView().findViewById<TakePhotoGridView>(R.id.mTpgRefund).data.size>0){
                    viewModelFile.uploadFiles(requireView().findViewById<TakePhotoGridView>(R.id.mTpgRefund).data)
                }else{
                    viewModel.requestAddAfterSaleAsync(addAfterSaleParams)
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tvBarterType).setOnClickListener {
            mBarterTypeDialog?.show()
        }
    }
    /**
     * Checks the reason, then the return method, then the instructions. It stops at the first
     * missing value with a toast and returns false. Only when all three are present does it copy
     * the instructions text into the request.
     */
    fun checkIsEmpty():Boolean{
        if (addAfterSaleParams.reasonRefund?.isEmpty()!!){
            ToastUtil.show("请选择退款原因")
            return false
        }
        if (addAfterSaleParams.reasonType.toString().length==0){
            ToastUtil.show("请输入退款方式")
            return false
        }
        if (requireView().findViewById<EditText>(R.id.etReFundYY).text.toString().length==0){
            ToastUtil.show("请输入退款说明")
            return false
        }else{
            addAfterSaleParams.refundInstructions = requireView().findViewById<EditText>(R.id.etReFundYY).text.toString()
        }
        return true
    }
    /**
     * Appends the selected files to the photo grid, which the apply handler later reads for
     * upload.
     */
    override fun resultPicture(file: ArrayList<File>) {
        requireView().findViewById<TakePhotoGridView>(R.id.mTpgRefund).addListPicture(file)
    }
    /**
     * Video capture is not used here, so resultVidea does nothing.
     */
    override fun isVidea() = false
    override fun resultVidea(file: File) {}
    override fun returnLayoutID() = R.layout.fragment_apply_refund_barter
}
