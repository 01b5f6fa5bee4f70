/*
 * Binds one editable machine entry: text fields, two photo pickers, and a nested list of parameter
 * rows. The owner must call setBottomSheet and setCallBackImageListener before binding, because
 * convert reads both fields on each bind. Field taps reach the owner's item-child click listener,
 * and photo and parameter edits go through CallBackImageListener. Each callback carries this row's
 * adapter position, read at event time.
 */
package com.brivitor.nongfu.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.api.Machine
import com.brivitor.nongfu.widget.photoview.TakePhotoView

class AdapterFarmerhandItem(data: MutableList<Machine>?) :
    BaseQuickAdapter<Machine, BaseViewHolder>(R.layout.adapter_farmerhand_item, data) {
    /**
     * Passed to both photo views on each bind, so changing it only affects rows bound afterwards.
     */
    var bottomSheetDialog: MaterialDialog? = null
    /**
     * Nullable, so photo and edit events are silently dropped until a listener is set.
     */
    var mCallBackImageListener: CallBackImageListener? = null

    override fun convert(helper: BaseViewHolder, item: Machine?) {
        // Null or empty values are shown as "". The later carNumble, title and remarks fields use
        // toString instead and show "null" when absent.
        helper.setText(
            R.id.tvMachineryType,
            if (item?.machineryType.isNullOrEmpty()) "" else item?.machineryType
        )
            .setText(
                R.id.tvMachineryBrand,
                if (item?.brand.isNullOrEmpty()) "" else item?.brand
            )
            .setText(
                R.id.tvMachineryStatus,
                if (item?.statusName.isNullOrEmpty()) "" else item?.statusName
            )
            .setText(
                R.id.tvEarnestWay,
                if (item?.earnestWayName.isNullOrEmpty()) "" else item?.earnestWayName
            )
            .setText(
                R.id.tvWorkType,
                if (item?.workType.isNullOrEmpty()) "" else item?.workType
            )
            .setText(
                R.id.tvWorkVariety,
                if (item?.workVariety.isNullOrEmpty()) "" else item?.workVariety
            )
            .addOnClickListener(R.id.tvMachineryType)
            .addOnClickListener(R.id.tvMachineryStatus)
            .addOnClickListener(R.id.tvDeleteTool)
            .addOnClickListener(R.id.tvCarNumber)
            .setText(R.id.tvCarNumber, item?.carNumble.toString())
            .addOnClickListener(R.id.tvMachineryName)
            .addOnClickListener(R.id.tvEarnestWay)
            .addOnClickListener(R.id.tvWorkType)
            .addOnClickListener(R.id.tvWorkVariety)
            .setText(R.id.tvMachineryName, item?.title.toString())
            .addOnClickListener(R.id.tvMachineryPrice)
            .addOnClickListener(R.id.tvMachineryBrand)
            .addOnClickListener(R.id.tvMachineryRemark)
            .setText(R.id.tvMachineryRemark, item?.remarks.toString())
            .getView<TextView>(R.id.tvCarNumber).run {
                // Each editable text view gets a fixed string as its tag. The tags are rewritten
                // on every bind, so a recycled view always carries the string for its own field.
                tag = "请输入农机车牌号"
            }


        helper.getView<TextView>(R.id.tvMachineryBrand).tag = "请输入农机品牌"

        helper.getView<TextView>(R.id.tvMachineryName).tag = "请输入农机名称"

        helper.getView<TextView>(R.id.tvMachineryPrice).tag = "请输入农机价格"

        helper.getView<TextView>(R.id.tvMachineryRemark).tag = "请输入备注信息"


        // The machine photo view sets its bottom sheet before refreshStatus. The permit view below
        // does it in the other order.
        helper.getView<TakePhotoView>(R.id.mTakePhotoMachinery).run {
            setTitle("上传农机图片")
            setBottomSheet(bottomSheetDialog)
            refreshStatus()
            // The !! throws if machineFiles is null. Only an empty list skips setImage.
            if (item?.machineFiles!!.isNotEmpty())
                setImage(item.machineFiles!!)
            setTakePhotoListener(object : TakePhotoView.OnTakePhotoListener {
                // adapterPosition is read when the picker fires, not at bind time, so the reported
                // row stays correct after items above it move.
                override fun addPicktrueCallback(takePhotoListView: TakePhotoView) {
                    mCallBackImageListener?.onClickTakePhotoMachineryListener(
                        takePhotoListView,
                        helper.adapterPosition
                    )
                }
            })
        }

        helper.getView<TakePhotoView>(R.id.mTakePhotoPermit).run {
            setTitle("上传行驶证")
            refreshStatus()
            setBottomSheet(bottomSheetDialog)
            // The same null rule applies to licenseFiles: a null list throws here.
            if (item?.licenseFiles!!.isNotEmpty())
                setImage(item.licenseFiles!!)
            setTakePhotoListener(object : TakePhotoView.OnTakePhotoListener {
                override fun addPicktrueCallback(takePhotoListView: TakePhotoView) {
                    mCallBackImageListener?.onClickTakePhotoPermitListener(
                        takePhotoListView,
                        helper.adapterPosition
                    )
                }
            })
        }

        // setGone shows the delete button only when the condition is true. Row 0 is hidden, so the
        // first entry can't be deleted from here.
        helper.setGone(R.id.tvDeleteTool, helper.adapterPosition != 0)


        helper.getView<RecyclerView>(R.id.rvMachineryParams).run {
            // A fresh parameter adapter is built from item.cols on every bind. If cols is null, it
            // gets null data.
            var mAdapter = AdapterMachineryTypeParams(item?.cols)
            isFocusableInTouchMode = false
            mAdapter?.setOnWatchersListener(object :
                AdapterMachineryTypeParams.OnWatchersListener {
                // The child's own position is forwarded as childPosition, and the outer row
                // position as postion. Together they let the owner find the edited parameter.
                override fun onClickValueChangeed(view: View, remark: String?, position: Int) {
                    mCallBackImageListener?.onEditChangedChild(
                        view = view,
                        remark = remark,
                        postion = helper.adapterPosition,
                        childPosition = position
                    )
                }
            })
            adapter = mAdapter
            isNestedScrollingEnabled = false
        }
    }

    /**
     * Affects only rows bound after the call.
     */
    fun setBottomSheet(mbottom: MaterialDialog?) {
        bottomSheetDialog = mbottom
    }
    fun setCallBackImageListener(mCallBackImageListener: CallBackImageListener) {
        this.mCallBackImageListener = mCallBackImageListener
    }

    /**
     * Implemented by the owner to launch the pickers and record parameter edits for the given row.
     */
    interface CallBackImageListener {
        fun onClickTakePhotoMachineryListener(takePhotoListView: TakePhotoView, position: Int)
        fun onClickTakePhotoPermitListener(takePhotoListView: TakePhotoView, position: Int)
        /**
         * remark defaults to "" when a caller leaves it out.
         */
        fun onEditChangedChild(view: View, remark: String? = "", postion: Int, childPosition: Int)
    }
}
