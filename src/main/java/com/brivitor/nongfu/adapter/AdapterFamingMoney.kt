/*
 * Inflates adapter_addfarmingmoney_item once per String entry without reading the string. It only
 * registers cbOnclik, ivReduce and ivAdd as child click targets for the adapter's listener.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R

class AdapterFamingMoney(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_addfarmingmoney_item, data) {


    override fun convert(helper: BaseViewHolder, item: String?) {
        helper?.addOnClickListener(R.id.cbOnclik)
            ?.addOnClickListener(R.id.ivReduce)
            ?.addOnClickListener(R.id.ivAdd)

    }
}
