/*
 * Binds each MachineryBrandBean to one row of the shared register-type layout, showing its name,
 * and reports taps on tvDialogInfo as child clicks for the host to handle.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.MachineryBrandBean

/**
 * 机械品牌
 */
class AdapterMachineryBrand(data: MutableList<MachineryBrandBean>?) :
    BaseQuickAdapter<MachineryBrandBean,
            BaseViewHolder>(R.layout.adapter_register_type, data) {
    override fun convert(helper: BaseViewHolder?, item: MachineryBrandBean?) {
        // A null item or name shows as the text "null" because toString is called on the nullable
        // result.
        helper?.setText(R.id.tvDialogInfo, item?.name.toString())
            ?.addOnClickListener(R.id.tvDialogInfo)
    }
}
