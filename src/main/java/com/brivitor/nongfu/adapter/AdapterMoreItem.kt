/*
 * Binds one entry in AdapterMore's nested list, showing a local icon resource and a name. Taps on
 * the row container are reported as child clicks, which AdapterMore turns into its own callback.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.MoreItemBean

/**
 * 更多ITEM
 */
class AdapterMoreItem(data: MutableList<MoreItemBean>?) :
    BaseQuickAdapter<MoreItemBean,
            BaseViewHolder>(R.layout.adapter_home_modular_item, data) {

    override fun convert(helper: BaseViewHolder, item: MoreItemBean) {
        helper.setImageResource(R.id.ivModularIcon, item.icon)
            .setText(R.id.tvModularTxt, item.name)
            .addOnClickListener(R.id.llModularOnclick)
    }
}
