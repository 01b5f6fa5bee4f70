/*
 * Adapter for String items on the follow-shopping layout; convert reads nothing, so every row
 * shows the layout as inflated.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R

class AdapterShoppingItem(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_follow_shopping_item, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
    }

}
