/*
 * Fills each adapter_goods_cf row with a cf item's yxcf and yxcfhl as text, bolding both cells
 * only for the row at adapter position 0.
 */
package com.brivitor.nongfu.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.cf

class Adapter_goods_cf(data:MutableList<cf>): BaseQuickAdapter<cf, BaseViewHolder>(R.layout.adapter_goods_cf,data) {
    override fun convert(helper: BaseViewHolder?, item: cf?) {
        helper?.setText(R.id.tvcf,item?.yxcf.toString())
                ?.setText(R.id.tvhanliang,item?.yxcfhl.toString())
        // Setting false at every other position keeps a recycled holder from carrying row 0's
        // bold.
        helper?.getView<TextView>(R.id.tvcf)?.paint?.isFakeBoldText = helper!=null&&helper?.adapterPosition == 0
        helper?.getView<TextView>(R.id.tvhanliang)?.paint?.isFakeBoldText = helper!=null&&helper?.adapterPosition == 0
    }
}
