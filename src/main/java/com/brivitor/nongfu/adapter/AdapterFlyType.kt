/*
 * Lists machinery types as tappable rows. Each row shows machineryType, or "null" if it is absent,
 * and registers the text view for child clicks so the owner's item-child listener receives the
 * selection.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.FlyTypeBean

class AdapterFlyType(data: MutableList<FlyTypeBean>?) :
    BaseQuickAdapter<FlyTypeBean, BaseViewHolder>(R.layout.adapter_register_type, data) {

    override fun convert(helper: BaseViewHolder?, item: FlyTypeBean?) {
        helper?.setText(R.id.tvDialogInfo, item?.machineryType.toString())
            ?.addOnClickListener(R.id.tvDialogInfo)
    }
}
