/*
 * Lists seek entries given as plain strings, but the string content is never displayed. Each row
 * only alternates its status styling by position and opens the detail screen when tapped.
 */
package com.brivitor.nongfu.adapter

import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.view.news.MySeekDetailActivity
import com.galvimex.core.extendclass.setDrawable
import com.galvimex.core.extendclass.setIntColor

/**
 * 我的求购
 */
class AdapterMySeek(data: MutableList<String>?) :
    BaseQuickAdapter<String,
            BaseViewHolder>(R.layout.adapter_my_seek, data) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.let {
            // Styling follows position parity. Positions 0, 2 and 4 get color23CD68 with
            // ic_new_newsed, while 1, 3 and 5 get color999 with ic_new_news. A position of -1 also
            // falls into the second branch, because -1 % 2 is -1.
            if (it.adapterPosition % 2 == 0) {
                helper.getView<TextView>(R.id.tvNew).let {
                    it.setIntColor(R.color.color23CD68)
                    it.setDrawable(R.mipmap.ic_new_newsed)
                }
            } else {
                helper.getView<TextView>(R.id.tvNew).let {
                    it.setIntColor(R.color.color999)
                    it.setDrawable(R.mipmap.ic_new_news)
                }
            }
        }

        //我的求购详情
        helper.getView<RelativeLayout>(R.id.rlSeekOnclick).setOnClickListener {
            // The detail screen is opened with only a context, so no entry data reaches it. The
            // listener is replaced on every bind.
            MySeekDetailActivity.start(helper.itemView.context)
        }
    }
}
