/*
 * Lists work categories, each with its name and a checked or unchecked icon taken from isCheck,
 * and name taps reach the host as child clicks.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.RegisterPaintCateGoryBean

class AdapterPaintType2(data: List<RegisterPaintCateGoryBean>? = null) :
    BaseQuickAdapter<RegisterPaintCateGoryBean, BaseViewHolder>(
        R.layout.adapter_work_variety,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: RegisterPaintCateGoryBean?) {
        helper.setText(R.id.tvDialogInfo, "${item?.name}")
            ?.addOnClickListener(R.id.tvDialogInfo)

        val ivCheck = helper.getView<ImageView>(R.id.ivCheck)
        // Both the item and its isCheck must be non-null, since !! throws otherwise, and the icon
        // changes only when the row is rebound.
        if (item!!.isCheck!!){
            ivCheck?.setImageResource(R.mipmap.ic_checked)
        }else{
            ivCheck?.setImageResource(R.mipmap.ic_check)
        }
    }
}
