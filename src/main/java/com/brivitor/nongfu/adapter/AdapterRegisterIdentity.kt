/*
 * Lists plain strings as dialog options, one per row inflated from adapter_register_type.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R

class AdapterRegisterIdentity(data: MutableList<String>?) : BaseQuickAdapter<String,BaseViewHolder>(R.layout.adapter_register_type,data) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        // The divider is given true through setGone, and taps on the text view go to the adapter's
        // child-click listener along with the row position.
        helper.setGone(R.id.mDialogLine,true).setText(R.id.tvDialogInfo,item).addOnClickListener(R.id.tvDialogInfo)
    }
}
