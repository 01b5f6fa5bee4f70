/*
 * Binds each QuestionMx of an expert question-and-answer thread into adapter_seek_expert_answer,
 * showing the question, the answer with the expert's name and avatar, and an optional nested list
 * of recommended goods. The expert's details are not part of the row data: they come from a
 * SeekExpertBean held in the adapter. setExpertInfo stores that bean and calls
 * notifyDataSetChanged, so rows already on screen rebind with the new name and avatar. Each row
 * shows or hides its question, answer and recommendation blocks through null checks on the item's
 * own fields.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.GoodsBean
import com.brivitor.nongfu.respository.bean.QuestionMx
import com.brivitor.nongfu.respository.bean.SeekExpertBean
import com.galvimex.core.extendclass.setImageURL

class AdapterExpertAnswerother(data: MutableList<QuestionMx>?) :
    BaseQuickAdapter<QuestionMx, BaseViewHolder>(R.layout.adapter_seek_expert_answer, data) {
    private var seekExpertBean: SeekExpertBean? = null
    override fun convert(helper: BaseViewHolder, item: QuestionMx?) {
        // The title number is the raw adapterPosition, so the first row reads "第0次提问" and the
        // third reads "第2次提问".
        helper?.setText(R.id.tvAgainQuestionTitle, "第" + helper.adapterPosition + "次提问")
            ?.setText(R.id.tvAgainQuestionContent, item?.question.toString())
            ?.setText(R.id.tvQuestionTime, item?.createDate.toString())
        // The boolean passed to setGone is the visible flag, so false removes the question block
        // when the item has no question.
        if (item?.question == null) {
            helper?.setGone(R.id.llQuestion, false)
        } else {
            helper?.setGone(R.id.llQuestion, true)
        }
        // Row 0 shows tvAnserTime and hides tvAnserTime2 and the mView divider. Every later row
        // shows tvAnserTime2 and the divider and hides tvAnserTime.
        if (helper?.adapterPosition == 0) {
            helper?.setGone(R.id.tvAnserTime, true)
            helper?.setGone(R.id.tvAnserTime2, false)
            helper?.setGone(R.id.mView, false)
        } else {
            helper?.setGone(R.id.tvAnserTime, false)
            helper?.setGone(R.id.tvAnserTime2, true)
            helper?.setGone(R.id.mView, true)
        }
        if (item?.answer == null) {
            helper?.setGone(R.id.llAswerContent, false)
        } else {
            // Both time labels receive the same createDate, so whichever one the position rule
            // left visible shows it.
            helper?.setVisible(R.id.llAswerContent, true)
                ?.setText(R.id.tvAnserTime, item.createDate.toString())
                ?.setText(R.id.tvAnserTime2, item.createDate.toString())
                ?.setText(R.id.tvAnserInfo, item.answer)
                ?.setText(R.id.tvAnserInfoName, seekExpertBean?.trueName.toString())
                ?.getView<ImageView>(R.id.ivExpertIcon)?.apply {
                    // The avatar URL is the image host prefix joined to headImg, with the gray
                    // shape as the placeholder.
                    setImageURL(
                        "http://images.cdn-host.example/images" + seekExpertBean?.headImg,
                        R.drawable.shape_gray_5radius
                    )
                }
        }
        if (item?.agrProduction != null) {
            helper?.setGone(R.id.llRecomandList, true)
            val rv = helper.getView<RecyclerView>(R.id.rvRecomand)
            // agrProduction holds a JSON array string that Gson parses into GoodsBean objects. A
            // new AdapterRecomandGoods is built on every bind.
            val rvList =
                Gson().fromJson<java.util.ArrayList<GoodsBean>>(
                    item.agrProduction,
                    object : TypeToken<java.util.ArrayList<GoodsBean?>?>() {}.type
                )
            rv.adapter = AdapterRecomandGoods(rvList)
        } else {
            helper?.setGone(R.id.llRecomandList, false)
        }
    }

    /**
     * The argument defaults to null, which clears the stored expert before the rebind.
     */
    fun setExpertInfo(seekExpertBean: SeekExpertBean? = null) {
        this.seekExpertBean = seekExpertBean
        notifyDataSetChanged()
    }
}
