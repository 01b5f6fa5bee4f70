/*
 * Produces rows from adapter_release_service for a list of strings; convert sets nothing, so each
 * row shows the layout as inflated.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R

class AdapterReleaseService(data: MutableList<String?>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_release_service,data) {
    override fun convert(helper: BaseViewHolder, item: String?) {

    }
}
