/*
 * Lists plane statuses by name, and taps on the name reach the host as child clicks; a null name
 * is shown as the text "null" because of toString.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.PlaneStatusBean

class AdapterPlaneStatus(data: List<PlaneStatusBean?>?) :
    BaseQuickAdapter<PlaneStatusBean, BaseViewHolder>(R.layout.adapter_register_type, data) {
    override fun convert(helper: BaseViewHolder?, item: PlaneStatusBean?) {
        helper?.setText(R.id.tvDialogInfo, item?.name.toString())
            ?.addOnClickListener(R.id.tvDialogInfo)


    }
}
