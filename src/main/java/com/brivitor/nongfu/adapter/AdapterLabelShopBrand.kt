/*
 * Shows shop categories by signName as single-choice labels, checking the row whose adapter
 * position equals index; setIndex changes that position and redraws all rows.
 */
package com.brivitor.nongfu.adapter

import android.widget.CheckedTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.ShopClassBean

class AdapterLabelShopBrand (data: MutableList<ShopClassBean>?) : BaseQuickAdapter<ShopClassBean, BaseViewHolder>(R.layout.adapter_addfamingmoney_pest_item, data) {

    /**
     * Starts at 0, so the first brand stays checked until setIndex is called.
     */
    private var index: Int? = 0

    override fun convert(helper: BaseViewHolder?, item: ShopClassBean?) {
        helper?.setText(R.id.mCtvTxt, "${item?.signName}")
        helper?.getView<CheckedTextView>(R.id.mCtvTxt)?.isChecked = index == helper?.adapterPosition
    }

    fun setIndex(pos: Int) {
        this.index = pos
        notifyDataSetChanged()
    }

}
