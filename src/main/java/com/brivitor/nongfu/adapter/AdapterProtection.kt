/*
 * Binds each Machine to one row of a drone form with text fields, two photo pickers and a nested
 * list of machinery parameters. Clicks on the text fields and on the delete button are registered
 * as child clicks, so whatever child-click handler the host sets on this adapter receives them.
 * Photo picks and parameter edits go through CallBackImageListener instead, tagged with the row's
 * adapter position. The listener and the bottom sheet dialog are read on every bind, so they
 * should be set before rows appear.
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

class AdapterProtection(data: MutableList<Machine>) :
    BaseQuickAdapter<Machine, BaseViewHolder>(R.layout.adapter_protection, data) {

    /**
     * Safe calls mean that while this is null, photo picks and parameter edits are silently
     * dropped.
     */
    var mCallBackImageListener: CallBackImageListener? = null
    /**
     * Handed to both TakePhotoViews during convert; a new value reaches only rows bound after it
     * is set.
     */
    var bottomSheetDialog: MaterialDialog? = null

    override fun convert(helper: BaseViewHolder, item: Machine?) {


        // The three selection fields show the placeholder "请选择" when their value is null or empty.
        // With BaseQuickAdapter's setGone(id, visible), the delete button is shown on every row
        // except position 0.
        helper.addOnClickListener(R.id.tvFlyType)
            .addOnClickListener(R.id.tvUAV)
            .addOnClickListener(R.id.tvEarnestWay)
            .addOnClickListener(2131297826)
            .addOnClickListener(R.id.tvPlaneName)
            .addOnClickListener(R.id.tvRemark)
            .setText(R.id.tvFlyType, if (!item?.machineryType.isNullOrEmpty()) item?.machineryType.toString() else "请选择")
            .setText(R.id.tvEarnestWay, if (!item?.earnestWayName.isNullOrEmpty()) item?.earnestWayName.toString() else "请选择")
            .setText(2131297826, if (!item?.planeStatus.isNullOrEmpty()) item?.planeStatus.toString() else "请选择")
            .setText(R.id.tvPlaneName, item?.planeName.toString())
            .setText(R.id.tvUAV, item?.carNumble.toString())
            .setText(R.id.tvRemark, item?.remarks.toString())
            .setGone(R.id.tvDeleteTool, helper!!.adapterPosition != 0)
            .addOnClickListener(R.id.tvDeleteTool)


        // Each free-text field carries its input prompt as the view's tag rather than as visible
        // text, so the prompt travels with the view passed to click handlers.
        helper.getView<TextView>(R.id.tvUAV).tag = "请输入无人机序号"
        helper.getView<TextView>(R.id.tvPlaneName).tag = "请输入无人机名称"
        helper.getView<TextView>(R.id.tvRemark).tag = "请输入备注信息"




        val mTakePhotoUAVFile = helper.getView<TakePhotoView>(R.id.mTakePhotoUAVFile)

        // Holders are reused across rows, so each picker is reset through refreshStatus before its
        // title and any image for this item are applied.
        mTakePhotoUAVFile.refreshStatus()
        mTakePhotoUAVFile.setTitle("上传无人机图片")

        // True when machineFiles is present and not empty; null when item or machineFiles is null.
        val machineFiles = item?.machineFiles?.let { machineFiles ->
            machineFiles.isNotEmpty()
        }
        //已有无人机图片时展示该图片
        if (machineFiles!!) {
            // The picker receives the whole value in string form.
            mTakePhotoUAVFile.setImage(item?.machineFiles.toString())
        }
        mTakePhotoUAVFile.setBottomSheet(bottomSheetDialog)
        //获取无人机图片
        mTakePhotoUAVFile.setTakePhotoListener(object : TakePhotoView.OnTakePhotoListener {
            // The position is read when the pick happens, not at bind time, so it reflects the
            // row's place after any inserts or removals.
            override fun addPicktrueCallback(takePhotoListView: TakePhotoView) {
                mCallBackImageListener?.onClickTakePhotoWRJPicListener(takePhotoListView, with(helper) {
                    adapterPosition
                })
            }

        })


        val mTakePhotoUAV = helper.getView<TakePhotoView>(R.id.mTakePhotoUAV)

        mTakePhotoUAV.refreshStatus()
        mTakePhotoUAV.setTitle("无人机适航证")

        val licenseFiles = item?.licenseFiles?.let { machineFiles ->
            machineFiles.isNotEmpty()
        }
        //已有适航证图片时展示该图片
        if (licenseFiles!!) {
            mTakePhotoUAV.setImage(item?.licenseFiles.toString())
        }
        mTakePhotoUAV.setBottomSheet(bottomSheetDialog)
        //获取适航证图片
        mTakePhotoUAV.setTakePhotoListener(object : TakePhotoView.OnTakePhotoListener {
            override fun addPicktrueCallback(takePhotoListView: TakePhotoView) {
                mCallBackImageListener?.onClickTakePhotoPermitListener(takePhotoListView, with(helper) {
                    adapterPosition
                })
            }


        })
        //初始化机器参数属性列表
        with(helper.getView<RecyclerView>(R.id.rvMachineryParams)) {

            // A new child adapter is built on every bind from item.cols.
            val mAdapterMachineryTypeParams = AdapterMachineryTypeParams(item?.cols)
            mAdapterMachineryTypeParams.setOnWatchersListener(object :
                AdapterMachineryTypeParams.OnWatchersListener {
                // Edits report both the parent row position and the child's position, so the
                // receiver can locate the exact parameter.
                override fun onClickValueChangeed(view: View, remark: String?, position: Int) {
                    mCallBackImageListener?.onEditChangedChild(
                        view,
                        remark,
                        helper.adapterPosition,
                        position
                    )
                }
            })
            adapter = mAdapterMachineryTypeParams
            // With nested scrolling off, the inner list moves with the outer one instead of
            // scrolling on its own.
            isNestedScrollingEnabled = false
        }

    }


    /**
     * ===============================创建监听====================================
     */
    interface CallBackImageListener {
        fun onClickTakePhotoWRJPicListener(takePhotoListView: TakePhotoView, position: Int)
        fun onClickTakePhotoPermitListener(takePhotoListView: TakePhotoView, position: Int)
        fun onEditChangedChild(view: View, remark: String? = "", postion: Int, childPosition: Int)
    }

    /**
     * Same effect as assigning mCallBackImageListener directly.
     */
    fun setCallBackImageListener(mCallBackImageListener: CallBackImageListener) {
        this.mCallBackImageListener = mCallBackImageListener
    }

    fun setBottomSheet(mbottom: MaterialDialog?) {
        bottomSheetDialog = mbottom
    }

}
