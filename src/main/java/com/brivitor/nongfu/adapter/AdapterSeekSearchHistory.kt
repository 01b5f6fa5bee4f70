/*
 * Lists search history strings, each row showing its text next to a delete icon.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R

class AdapterSeekSearchHistory(data:MutableList<String>?):
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_seek_search_history,data){
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.setText(R.id.item_text,item)
        // The text and the delete icon report to the same child-click listener, which tells them
        // apart by view id.
        helper?.addOnClickListener(R.id.item_text)?.addOnClickListener(R.id.imgDel)
    }
}
