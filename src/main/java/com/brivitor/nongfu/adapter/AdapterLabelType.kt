/*
 * Shows question categories by name as single-choice labels and hides mItem_View on the first row;
 * setIndex checks the row at that position and redraws all rows.
 */
package com.brivitor.nongfu.adapter

import android.widget.CheckedTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.OnlineSeekQuestionBean

class AdapterLabelType(data: List<OnlineSeekQuestionBean>?) : BaseQuickAdapter<OnlineSeekQuestionBean, BaseViewHolder>(R.layout.adapter_addfamingmoney_pest_item, data) {

    /**
     * Starts at -1, which matches no adapter position, so nothing is checked until setIndex is
     * called.
     */
    private var index: Int? = -1

    override fun convert(helper: BaseViewHolder?, item: OnlineSeekQuestionBean?) {
        helper?.setText(R.id.mCtvTxt, "${item?.name}")
        helper?.setGone(R.id.mItem_View, helper?.adapterPosition != 0)
        helper?.getView<CheckedTextView>(R.id.mCtvTxt)?.isChecked = index == helper?.adapterPosition
    }

    fun setIndex(pos: Int) {
        this.index = pos
        notifyDataSetChanged()
    }

}
