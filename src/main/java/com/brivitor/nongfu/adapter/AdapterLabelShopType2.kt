/*
 * Shows categories by classfyName as single-choice labels. The selected row, at index, is both
 * checked and given a white background, while every other row gets a light grey one. setIndex
 * moves the selection and redraws all rows.
 */
package com.brivitor.nongfu.adapter

import android.graphics.Color
import android.widget.CheckedTextView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.ShopClassBean

class AdapterLabelShopType2 (data: MutableList<ShopClassBean>?) : BaseQuickAdapter<ShopClassBean, BaseViewHolder>(R.layout.adapter_addfamingmoney_pest_item, data) {

    /**
     * Starts at 0, selecting the first row until setIndex is called.
     */
    private var index: Int? = 0

    override fun convert(helper: BaseViewHolder?, item: ShopClassBean?) {
        helper?.setText(R.id.mCtvTxt, "${item?.classfyName}")
        helper?.getView<CheckedTextView>(R.id.mCtvTxt)?.isChecked = index == helper?.adapterPosition
        // Both branches set the colour because a recycled row would otherwise keep the background
        // of the row it showed before.
        if (index == helper?.adapterPosition){
            helper?.getView<LinearLayout>(R.id.llOnclick)?.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }else{
            helper?.getView<LinearLayout>(R.id.llOnclick)?.setBackgroundColor(Color.parseColor("#f2f2f2"))
        }
    }

    fun setIndex(pos: Int) {
        this.index = pos
        notifyDataSetChanged()
    }

}
