/*
 * Shows a question thread with one row per QuestionMx, numbered by position, plus the expert's
 * reply when one exists. Expert name and avatar come from one SeekExpertBean shared by all rows.
 * setExpertInfo stores that bean and rebinds everything, so rows bound earlier pick it up.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.QuestionMx
import com.brivitor.nongfu.respository.bean.SeekExpertBean
import com.galvimex.core.common.LogUtil
import com.galvimex.core.extendclass.setImageURL

/**
 * 问题树
 */
class AdapterExpertAnswer(data: MutableList<QuestionMx>?) :
    BaseQuickAdapter<QuestionMx, BaseViewHolder>(R.layout.adapter_seek_expert_answer, data) {

    private var seekExpertBean: SeekExpertBean? = null

    override fun convert(helper: BaseViewHolder, item: QuestionMx?) {
        // Positions start at zero, so the first row reads 第1次提问.
        helper.setText(R.id.tvAgainQuestionTitle, "第" + (helper.adapterPosition + 1) + "次提问")
            .setText(R.id.tvAgainQuestionContent, item?.question.toString())
            .setText(R.id.tvQuestionTime, item?.createDate.toString())
        // With no answer, the reply block is hidden, and tvAnserDes is shown only when the row's
        // position equals data.size.
        if (item?.answer == null) {
            LogUtil.d("DD", ".answer == null")
            //专家未回复
            helper.setGone(R.id.llAswerContent, false)
                .setGone(
                    R.id.tvAnserDes,
                    if (helper.adapterPosition == data.size) true else false
                )
        } else {
            //专家回复
            helper.setVisible(R.id.llAswerContent, true)
                .setGone(R.id.tvAnserDes, false)
                .setText(R.id.tvAnserTime, item?.updateDate.toString())
                .setText(R.id.tvAnserInfo, item?.answer.toString())
                .setText(R.id.tvExpertName, seekExpertBean?.trueName.toString())
            // Until setExpertInfo is called, name and avatar read from a null seekExpertBean; the
            // grey rounded drawable is passed as the placeholder.
            helper.getView<ImageView>(R.id.ivExpertIcon).setImageURL(
                "http://cdn.example/images" + seekExpertBean?.headImg,
                R.drawable.shape_gray_5radius
            )
        }
    }

    fun setExpertInfo(seekExpertBean: SeekExpertBean) {
        this.seekExpertBean = seekExpertBean
        // All rows are rebound because every answered row displays the expert.
        this.notifyDataSetChanged()
    }


}
