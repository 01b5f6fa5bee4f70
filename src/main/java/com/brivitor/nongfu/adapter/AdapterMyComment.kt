/*
 * Displays a review list with two row kinds, chosen by each CommentBean's item type. Type 1 rows
 * offer a write-review action that opens the order center. Type 2 rows show a star rating fixed at
 * five, with clicks disabled. Rows of any other type are not bound here.
 */
package com.brivitor.nongfu.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.CommentBean
import com.brivitor.nongfu.view.mine.order.OrderCenterActivity
import com.brivitor.nongfu.widget.StarRatingBar

/**
 * 我的评价
 */
class AdapterMyComment(data: MutableList<CommentBean>?) :
    BaseMultiItemQuickAdapter<CommentBean,
            BaseViewHolder>(data) {

    /**
     * Each item's type selects its layout, so these two registrations are the only types the
     * adapter can bind.
     */
    init {
        addItemType(1, R.layout.adapter_order_comment)
        addItemType(2, R.layout.adapter_order_comment_item)
    }

    override fun convert(helper: BaseViewHolder, item: CommentBean?) {
        when (helper.itemViewType) {
            1 -> {
                helper.getView<TextView>(R.id.tvWriteComment).setOnClickListener {
                    // The value 4 is passed straight to OrderCenterActivity.start, using the row's
                    // own context.
                    OrderCenterActivity.start(helper.itemView.context, 4)
                }
            }
            2 -> {
                // No item data is read in this branch, so every type 2 row shows the same
                // five-star rating whatever the review says.
                helper.getView<StarRatingBar>(R.id.mStarComment).apply {
                    setClickable(false)
                    setStarMark(5.0f)
                    setMaxStarMark(5)
                    setMaxStarMark(5)
                }
            }
            else -> {
            }
        }
    }
}
