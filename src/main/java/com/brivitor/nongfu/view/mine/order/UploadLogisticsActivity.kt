/*
 * Lets the user enter the logistics details for an after-sale order, attach up to six photos, and
 * submit them. handleView parses the order passed in as JSON and fills the header views and the
 * order ids in the shared uploadLogisticsParams. On submit, checkIsEmpty validates the form and
 * copies it into those params. If photos exist, they are uploaded first, and the uploadFilesStatus
 * observer then sends the logistics request. Otherwise the logistics request is sent directly, and
 * uploadLogisticsStatus ends the flow.
 */
package com.brivitor.nongfu.view.mine.order

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.api.UploadLogisticsParams
import com.brivitor.nongfu.respository.bean.order.AfterSaleBean
import com.brivitor.nongfu.takephoto.BaseTakePhotoActivity
import com.brivitor.nongfu.viewmodel.AfterSaleViewModel
import com.brivitor.nongfu.viewmodel.UploadFileViewModel
import com.brivitor.nongfu.widget.photoview.TakePhotoGridView
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_upload_logistics.*

import java.io.File
import java.util.ArrayList

class UploadLogisticsActivity : BaseTakePhotoActivity() {
    /**
     * lateinit and assigned in handleView, so watchListener's observers throw if they run before
     * it.
     */
    lateinit var viewModel: AfterSaleViewModel
    lateinit var viewModelFile: UploadFileViewModel
    /**
     * Shown in the photo counter; always reset from the grid's data size rather than counted up or
     * down.
     */
    var photoNums = 0
    /**
     * One instance is filled in stages: order ids in handleView, form text in checkIsEmpty, and
     * the photo path in the upload observer. It is then sent as is.
     */
    private val uploadLogisticsParams by lazy { UploadLogisticsParams() }
    var afterSaleBean: AfterSaleBean? = null

    companion object {
        /**
         * The caller passes the order already serialized to JSON under the key "afterSaleBean",
         * which handleView decodes with Gson.
         */
        fun start(activity: Activity, afterSaleBean: String) {
            val intent = Intent(activity, UploadLogisticsActivity::class.java)
            intent.putExtra("afterSaleBean", afterSaleBean)
            activity.startAnimation(intent)
        }
    }

    override fun handleView() {
        viewModel = ViewModelProvider(this).get(AfterSaleViewModel::class.java)
        viewModelFile = ViewModelProvider(this).get(UploadFileViewModel::class.java)
        setPhotoNums()
        tvToolBarTitle.text = "填写物流信息"
        // Any exception while decoding or filling the views is swallowed, so the screen still
        // opens, but afterSaleBean or the order ids may stay unset.
        try {
            val afterSaleBeanStr = intent.getStringExtra("afterSaleBean")
            afterSaleBean = Gson().fromJson(afterSaleBeanStr, AfterSaleBean::class.java)
            // The icon is only loaded when the first file URL is non-null; that path is appended
            // to a fixed base.
            val iconURL = afterSaleBean?.fileIds?.getNetFirstURL()
            if (iconURL != null) ivGoodsIcon.setImageURL("http://oss.example/images$iconURL")
            tvGoodsName.text = afterSaleBean?.shoppingName.toString()
            tvUnit.text = afterSaleBean?.modelName.toString()
            uploadLogisticsParams.shopNo = afterSaleBean?.shoppingOrder
            uploadLogisticsParams.ajusterId = afterSaleBean?.id
        } catch (e: Exception) {
            //检查传值
        }
    }

    override fun handleData() {
        // Caps the grid at six pictures, matching the fixed 6 shown in the counter.
        mTpgAddLogisticPic.setCount(6)
    }

    override fun watchListener() {
        // Both branches hide the loading shown on submit; only success closes the screen.
        viewModel.uploadLogisticsStatus.observe(this) {
            if (it.isSuccess()) {
                mLoading.hideLoading()
                ToastUtil.show("上传成功")
                finishAnimation()
            } else {
                mLoading.hideLoading()
                ToastUtil.show(it.message.toString())
            }
        }
        // The logistics request is sent only after the files upload. The returned path becomes
        // logisticsCredentials, so the photos and the form go in one request. A failed upload
        // stops the chain.
        viewModelFile.uploadFilesStatus.observe(this) {
            if (it.isSuccess()) {
                val s = it.data
                uploadLogisticsParams.logisticsCredentials = s?.path.toString()
                viewModel.requestUploadLogisticsAsync(uploadLogisticsParams)
            } else {
                mLoading.hideLoading()
                ToastUtil.show(it.message.toString())
            }
        }
        //返回
        ivToolBarBack.setOnClickListener { finishAnimation() }
        //提交申请
        tvSubmitApply.setOnClickListener {
            // Must run before either request, because it is what copies the form text into the
            // params.
            if (checkIsEmpty()) {
                mLoading.showLoading()
                //上传图片
                if (mTpgAddLogisticPic.getData().size > 0)
                    viewModelFile.uploadFiles(mTpgAddLogisticPic.getData())
                else viewModel.requestUploadLogisticsAsync(uploadLogisticsParams)
            }
        }
        //拍照回调
        mTpgAddLogisticPic.setBottomSheet(getBottomSheetDialog())
        mTpgAddLogisticPic.setOnDeleteClickListener(object :
            TakePhotoGridView.OnDeleteClickListener {
            override fun onDelete(size: Int) {
                // The grid reports its new size after a deletion, and the counter is redrawn from
                // it.
                photoNums = size
                setPhotoNums()
                images = ArrayList(findViewById<TakePhotoGridView>(R.id.tgvSeek).getData().toList())
            }

            override fun onUploadPic() {
            }

        })
    }

    /**
     * Checks fields in order, shows a toast for the first failure and returns false. Both phone
     * numbers must be exactly 11 characters, so "1381234567" (10 characters) fails. The remark is
     * optional and is copied without a check.
     */
    fun checkIsEmpty(): Boolean {
        if (etCompany.text.toString().isEmpty()) {
            ToastUtil.show("请输入物流公司")
            return false
        }
        if (etCarNumber.text.toString().isEmpty()) {
            ToastUtil.show("请输入车牌号码")
            return false
        }
        if (etDiverPhone.text.toString().isEmpty()) {
            ToastUtil.show("请输入司机号码")
            return false
        }
        if (etDiverPhone.text.toString().isEmpty()) {
            ToastUtil.show("请输入司机号码")
            return false
        }
        if (etDiverPhone.text.toString().length != 11) {
            ToastUtil.show("司机号码输入不正确")
            return false
        }
        if (etWuliuOrder.text.toString().isEmpty()) {
            ToastUtil.show("请输入物流单号")
            return false
        }
        if (etPhone.text.toString().isEmpty()) {
            ToastUtil.show("请输入联系电话")
            return false
        }
        if (etPhone.text.toString().length != 11) {
            ToastUtil.show("联系电话输入不正确")
            return false
        }
        uploadLogisticsParams.logisticsCompany = etCompany.text.toString()
        uploadLogisticsParams.carNumber = etCarNumber.text.toString()
        uploadLogisticsParams.driverPhone = etDiverPhone.text.toString()
        uploadLogisticsParams.logisticsNumber = etWuliuOrder.text.toString()
        uploadLogisticsParams.contactNumber = etPhone.text.toString()
        uploadLogisticsParams.notes = etRemark.text.toString()
        return true
    }

    override fun isVidea(): Boolean = false
    /**
     * Appends the picked files, then recounts from the grid's full data, so the counter matches
     * what the grid kept.
     */
    override fun resultPicture(file: ArrayList<File>) {
        mTpgAddLogisticPic.addListPicture(file)
        photoNums = mTpgAddLogisticPic.getData().size
        setPhotoNums()
    }

    private fun setPhotoNums() {
        // With 3 photos this shows "3~6".
        tvPhotoNums.text = "$photoNums~" + 6
    }

    override fun resultVidea(file: File) {}
    override fun returnLayoutID(): Int = R.layout.activity_upload_logistics
}
