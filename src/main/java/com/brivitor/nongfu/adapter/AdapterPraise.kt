/*
 * Inflates the praise layout for each string but binds nothing, so every row shows the layout
 * unchanged.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R

class AdapterPraise(data: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_praise, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
    }
}
