/*
 * Renders a bottom sheet list where the first string is the title and every later string is a
 * tappable option.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R

class AdapterBottomSheetItem(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_bottomsheet_item, data) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        // Row 0 shows only the title view. Other rows show the divider and option text, and those
        // taps reach the adapter's item-child click listener.
        if (helper.adapterPosition == 0) {
            helper.setGone(R.id.tvDialogTitle, true)
                    .setGone(R.id.mDialogLine, false)
                    .setGone(R.id.tvDialogInfo, false)
                    .setText(R.id.tvDialogTitle, item)
        } else {
            helper.setGone(R.id.tvDialogTitle, false)
                    .setGone(R.id.mDialogLine, true)
                    .setGone(R.id.tvDialogInfo, true)
                    .setText(R.id.tvDialogInfo, item)
                    .addOnClickListener(R.id.tvDialogInfo)
        }
    }
}
