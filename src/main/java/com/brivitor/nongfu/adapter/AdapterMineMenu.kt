/*
 * Binds each MineMenuBean to a row showing its icon resource and name, and reports taps on the row
 * container as child clicks.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.MineMenuBean

/**
 * 我的功能列表
 */
class AdapterMineMenu(data: MutableList<MineMenuBean>?) :
    BaseQuickAdapter<MineMenuBean,
            BaseViewHolder>(R.layout.adapter_mine_menu, data) {

    /**
     * The parameters are non-null here, unlike in the sibling adapters, so a null item makes
     * Kotlin throw on entry.
     */
    override fun convert(helper: BaseViewHolder, item: MineMenuBean) {
        helper.setImageResource(R.id.ivMineIcon, item.icon)
            .setText(R.id.tvMineTitle, item.name)
            .addOnClickListener(R.id.llMineOnclick)

    }
}
