/*
 * Binds each WorkVarietyBean to an adapter_work_variety row: its name goes into tvDialogInfo,
 * which is also registered as a child-click target, and ivCheck shows ic_checked or ic_check
 * according to isCheck.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.WorkVarietyBean

class AdapterWorkVariety(data: MutableList<WorkVarietyBean>?) : BaseQuickAdapter<WorkVarietyBean, BaseViewHolder>(R.layout.adapter_work_variety,data) {
    override fun convert(helper: BaseViewHolder?, item: WorkVarietyBean?) {
        // A null name shows as "null", since toString() is called on the nullable value.
        helper?.setText(R.id.tvDialogInfo, item?.name.toString())?.addOnClickListener(R.id.tvDialogInfo)
        val ivCheck = helper?.getView<ImageView>(R.id.ivCheck)
        if (item!!.isCheck){
            ivCheck?.setImageResource(R.mipmap.ic_checked)
        }else{
            ivCheck?.setImageResource(R.mipmap.ic_check)
        }
    }
}
