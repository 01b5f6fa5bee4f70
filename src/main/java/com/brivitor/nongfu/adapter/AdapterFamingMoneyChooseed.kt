/*
 * Works the same way as the farming-money adapter but with the
 * adapter_addfarmingmoney_chooseed_item layout. Each entry's string is ignored and only the three
 * child click targets are registered.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R

class AdapterFamingMoneyChooseed(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_addfarmingmoney_chooseed_item, data) {


    override fun convert(helper: BaseViewHolder, item: String?) {
        helper?.addOnClickListener(R.id.cbOnclik)
            ?.addOnClickListener(R.id.ivReduce)
            ?.addOnClickListener(R.id.ivAdd)

    }
}
