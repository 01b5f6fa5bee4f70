/*
 * Lists register categories by name, and a tap on the name reaches the host as a child click
 * through the base adapter, so the host picks the category by position.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.RegisterPaintCateGoryBean

class AdapterPaintType(data: List<RegisterPaintCateGoryBean>? = null) :
    BaseQuickAdapter<RegisterPaintCateGoryBean, BaseViewHolder>(
        R.layout.adapter_register_type,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: RegisterPaintCateGoryBean?) {
        helper.setText(R.id.tvDialogInfo, "${item?.name}")
            .addOnClickListener(R.id.tvDialogInfo)
    }
}
