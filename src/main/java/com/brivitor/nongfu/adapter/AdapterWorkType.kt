/*
 * Lists WorkTypeBean names as dialog rows; the name text is the child click target, so taps go to
 * the caller's item child click listener, and a null name shows as "null".
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.WorkTypeBean

class AdapterWorkType(data: MutableList<WorkTypeBean>?) :
    BaseQuickAdapter<WorkTypeBean, BaseViewHolder>(R.layout.adapter_register_type, data) {
    override fun convert(helper: BaseViewHolder?, item: WorkTypeBean?) {
        helper?.setText(R.id.tvDialogInfo, item?.name.toString())?.addOnClickListener(R.id.tvDialogInfo)
    }
}
