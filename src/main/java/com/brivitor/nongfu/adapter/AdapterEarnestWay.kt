/*
 * Lists EarnestWayBean choices as single text rows, showing each name and registering tvDialogInfo
 * for child clicks so the host handles the pick.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.EarnestWayBean

class AdapterEarnestWay(data: MutableList<EarnestWayBean>?) :
    BaseQuickAdapter<EarnestWayBean, BaseViewHolder>(R.layout.adapter_register_type, data) {

    override fun convert(helper: BaseViewHolder?, item: EarnestWayBean?) {
        helper
            ?.setText(R.id.tvDialogInfo, item?.name.toString())
            ?.addOnClickListener(R.id.tvDialogInfo)
    }

}
