/*
 * Produces rows from adapter_myseeklist for a list of strings; convert sets nothing, so each row
 * shows the layout unchanged.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R

class AdapterSeekList(data: MutableList<String?>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_myseeklist,data) {
    override fun convert(helper: BaseViewHolder, item: String?) {

    }
}
