/*
 * Lists delivery options from Send beans by their sendTypeName, and sends taps on the label to the
 * adapter's child-click listener; a null name shows as the text null.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.order.Send

class AdapterSelectAddress(data: MutableList<Send>?):
        BaseQuickAdapter<Send,BaseViewHolder>(R.layout.adapter_select_address,data){


    override fun convert(helper: BaseViewHolder, item: Send?) {
        helper.setText(R.id.tvDialogInfo, item?.sendTypeName.toString()).addOnClickListener(R.id.tvDialogInfo)
    }
}
