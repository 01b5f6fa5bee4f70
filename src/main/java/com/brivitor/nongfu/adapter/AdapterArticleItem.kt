/*
 * Adapter that inflates adapter_follow_article_item for each string, but its convert sets nothing,
 * so rows show only the layout's own content.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R

class AdapterArticleItem(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_follow_article_item, data) {

    override fun convert(helper: BaseViewHolder, item: String?) {

    }
}
