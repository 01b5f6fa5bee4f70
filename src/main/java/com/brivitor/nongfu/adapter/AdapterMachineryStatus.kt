/*
 * Binds each MachineryStatusBean to one row of the shared register-type layout, showing its name,
 * and reports taps on tvDialogInfo as child clicks for the host to handle.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.MachineryStatusBean

/**
 * 机械状态
 */
class AdapterMachineryStatus(data: MutableList<MachineryStatusBean>?) :
    BaseQuickAdapter<MachineryStatusBean,
            BaseViewHolder>(R.layout.adapter_register_type, data) {
    override fun convert(helper: BaseViewHolder?, item: MachineryStatusBean?) {
        // A null item or name shows as the text "null" because toString is called on the nullable
        // result.
        helper?.setText(R.id.tvDialogInfo, item?.name.toString())
            ?.addOnClickListener(R.id.tvDialogInfo)
    }
}
