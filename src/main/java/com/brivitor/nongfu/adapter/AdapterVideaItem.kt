/*
 * Adapter for String items on the follow-video layout; convert reads nothing, so every row shows
 * the layout as inflated.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R

class AdapterVideaItem(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_follow_videa_item, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
    }
}
