/*
 * Shows each status item's icon. Taps on the llRegister_Opt area reach the adapter's child-click
 * listener, which the caller sets, instead of being handled here.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.OptStatusBean

class AdapterOptStatus
    (data: MutableList<OptStatusBean>? = null) :
    BaseQuickAdapter<OptStatusBean, BaseViewHolder>(R.layout.adapter_optstatus, data) {

    override fun convert(helper: BaseViewHolder?, item: OptStatusBean) {
        helper?.setImageResource(R.id.ivOptIcon, item.icon)
            ?.addOnClickListener(R.id.llRegister_Opt)
    }

}
