/*
 * Shows a fixed menu of message rows whose content depends on position, not on the list strings.
 * Position 0 is notices, 1 is likes and 2 is my consultations. The three unread counts live in
 * fields that setCount replaces before it redraws every row. Each row's tap opens a web page built
 * from the current H5 params.
 */
package com.brivitor.nongfu.adapter

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.webview.AgenWebActivity

class AdapterNoticeItem(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_new_item, data) {
    /**
     * The unread badge for the consultation row (position 2). Zero hides the badge.
     */
    var questionCount = 0
    /**
     * The unread badge for the notice row (position 0).
     */
    var messageCount = 0
    /**
     * The unread badge for the like row (position 1).
     */
    var likeCount = 0


    override fun convert(helper: BaseViewHolder, item: String?) {
        // The subtitle and time views are hidden on every row, since none of the three entries
        // fills them.
        helper.setGone(R.id.tvNewSub, false)
            .setGone(R.id.tvTime, false)
        // The row type comes from adapterPosition, so reordering the data list has no effect.
        // Positions above 2 get none of the settings below.
        when (helper.adapterPosition) {
            1 -> {
                helper.setImageResource(R.id.ivNewIcon, R.mipmap.ic_new_dianzan)
                    .setText(R.id.tvNewTitle, "赞")

                // Only zero hides the count. Any other value, negatives included, is shown as its
                // decimal text. setVisible(false) keeps the badge's space in the layout.
                if (likeCount == 0) {
                    helper.setVisible(R.id.tvNewNum, false)
                } else {
                    helper.setVisible(R.id.tvNewNum, true)
                        .setText(R.id.tvNewNum, likeCount.toString())
                }

                // The listener is set again on each bind, so a recycled view opens the page for
                // the position it now shows.
                helper.getView<RelativeLayout>(R.id.rlNewOnclick)
                    .setOnClickListener {
                        AgenWebActivity.start(
                            helper.itemView.context,
                            "http://im.agri-portal.example:10084/#/pages/message/myPraise?params=${UserLocalData.getH5Params()}",
                            false
                        )
                    }
            }
            0 -> {
                helper.setImageResource(R.id.ivNewIcon, R.mipmap.ic_new_noticeic_new_notice)
                    .setText(R.id.tvNewTitle, "通知")

                if (messageCount == 0) {
                    helper.setVisible(R.id.tvNewNum, false)
                } else {
                    helper.setVisible(R.id.tvNewNum, true)
                        .setText(R.id.tvNewNum, messageCount.toString())
                }

                helper.getView<RelativeLayout>(R.id.rlNewOnclick)
                    .setOnClickListener {
                        AgenWebActivity.start(
                            helper.itemView.context,
                            "http://im.agri-portal.example:10084/#/pages/message/skOfficial?params=${UserLocalData.getH5Params()}",
                            false
                        )
                    }
            }
            2 -> {
                helper.setImageResource(R.id.ivNewIcon, R.mipmap.ic_new_mine_seek)
                    .setText(R.id.tvNewTitle, "我的咨询")
                if (questionCount == 0) {
                    helper.setVisible(R.id.tvNewNum, false)
                } else {
                    helper.setVisible(R.id.tvNewNum, true)
                        .setText(R.id.tvNewNum, questionCount.toString())
                }

                helper.getView<RelativeLayout>(R.id.rlNewOnclick)
                    .setOnClickListener {
                        AgenWebActivity.start(
                            helper.itemView.context,
                            "http://im.agri-portal.example:10084/#/pages/message/myConsult?params=${UserLocalData.getH5Params()}",
                            false
                        )
                    }
            }
        }
    }

    /**
     * Updates all three counts at once, then rebinds every row. For example, setCount(3, 0, 5)
     * shows 3 on consultations, hides the notice badge and shows 5 on likes.
     */
    fun setCount(questionCount: Int, messageCount: Int, likeCount: Int) {
        this.questionCount = questionCount
        this.messageCount = messageCount
        this.likeCount = likeCount
        notifyDataSetChanged()
    }
}
