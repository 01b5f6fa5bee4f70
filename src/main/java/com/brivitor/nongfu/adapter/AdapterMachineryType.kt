/*
 * Binds each RegisterMachineryBean to one row of the shared register-type layout, showing its
 * machineryType, and reports taps on tvDialogInfo as child clicks for the host to handle.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.RegisterMachineryBean

/**
 * 新增机械-机械类型
 */
class AdapterMachineryType(data: MutableList<RegisterMachineryBean>?) :
    BaseQuickAdapter<RegisterMachineryBean,
            BaseViewHolder>(R.layout.adapter_register_type, data) {
    override fun convert(helper: BaseViewHolder?, item: RegisterMachineryBean?) {
        // A null item or machineryType shows as the text "null" because toString is called on the
        // nullable result.
        helper?.setText(R.id.tvDialogInfo, item?.machineryType.toString())
            ?.addOnClickListener(R.id.tvDialogInfo)
    }
}
