/*
 * Lists ShopClassBean categories with one selected at a time: each row's ctvTxt shows classfyName,
 * takes child clicks, and is checked only when its adapter position equals index, while
 * setSelectIndex moves index and rebinds all rows.
 */
package com.brivitor.nongfu.adapter

import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.ShopClassBean

class LabelClassAdapter(data:MutableList<ShopClassBean>?): BaseQuickAdapter<ShopClassBean, BaseViewHolder>(R.layout.layout_shopping_type_flowtag,data) {
    override fun convert(helper: BaseViewHolder?, item: ShopClassBean?) {
        helper?.addOnClickListener(R.id.ctvTxt)
                ?.setText(R.id.ctvTxt,item?.classfyName.toString())
        helper?.getView<CheckBox>(R.id.ctvTxt)?.isChecked =helper!=null&&helper?.adapterPosition==index
    }

    /**
     * Starts at 0, so the first row is checked before any selection.
     */
    private var index: Int = 0
    fun setSelectIndex(pos:Int){
        index = pos
        notifyDataSetChanged()
    }
}
