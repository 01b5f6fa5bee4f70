/*
 * Lists ExpertTypeBean entries in the same servicearea layout as the county list, each with its
 * name and a checkbox that mirrors isCheck, read as false when null. Taps on the row or the box go
 * to the child-click listener, and every rebind resets the box from isCheck.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.ExpertTypeBean

class AdapterServiceArea2(data: MutableList<ExpertTypeBean>?) :
    BaseQuickAdapter<ExpertTypeBean, BaseViewHolder>(R.layout.adapter_servicearea, data) {

    override fun convert(helper: BaseViewHolder?, item: ExpertTypeBean?) {
        helper?.addOnClickListener(R.id.rlServcieOnclick)
            ?.addOnClickListener(R.id.mAppCompatCheckBox)
            ?.setText(R.id.tvServiceAreaAddress,item?.name.toString())
            ?.setChecked(R.id.mAppCompatCheckBox,item?.isCheck?:false)
    }

}
