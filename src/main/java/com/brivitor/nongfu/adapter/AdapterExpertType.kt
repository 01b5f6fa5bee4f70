/*
 * Binds each ExpertTypeBean's name into tvDialogInfo and registers that view as a child click
 * target, so the adapter's item-child click listener receives the selection.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.ExpertTypeBean

class AdapterExpertType(data: MutableList<ExpertTypeBean>?):  BaseQuickAdapter<ExpertTypeBean, BaseViewHolder>(R.layout.adapter_register_type, data) {
    override fun convert(helper: BaseViewHolder?, item: ExpertTypeBean?) {
        helper?.setText(R.id.tvDialogInfo,item?.name.toString())
            ?.addOnClickListener(R.id.tvDialogInfo)
    }
}
