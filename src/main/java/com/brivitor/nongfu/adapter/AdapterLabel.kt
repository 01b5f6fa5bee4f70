/*
 * Shows plain strings as single-choice labels in which the row at index is checked; setIndex moves
 * the check and redraws all rows.
 */
package com.brivitor.nongfu.adapter

import android.widget.CheckedTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R

class AdapterLabel(data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_addfamingmoney_pest_item, data) {

    /**
     * Starts at 0, so the first label is checked before any setIndex call.
     */
    private var index: Int? = 0

    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.setText(R.id.mCtvTxt, "$item")
        // mItem_View is hidden on the first row and shown on every other row.
        if (helper?.adapterPosition == 0) {
            helper.setGone(R.id.mItem_View, false)
        } else {
            helper?.setGone(R.id.mItem_View, true)
        }
        helper?.getView<CheckedTextView>(R.id.mCtvTxt)?.isChecked = index == helper?.adapterPosition
    }

    fun setIndex(pos: Int) {
        this.index = pos
        notifyDataSetChanged()
    }

}
