/*
 * Single-choice list of service providers: the row whose adapter position equals currentPosition
 * is drawn checked and every other row unchecked. selectValue stores a new position and rebinds
 * all rows, so the earlier choice is cleared in the same pass.
 */
package com.brivitor.nongfu.adapter

import android.widget.CheckedTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.ServiceProviderBean

class AdapterServiceList(data: MutableList<ServiceProviderBean>?) :
    BaseQuickAdapter<ServiceProviderBean, BaseViewHolder>(R.layout.adapter_servicelist,data){

    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    var currentPosition = 0

    override fun convert(helper: BaseViewHolder, item: ServiceProviderBean?) {
        helper.addOnClickListener(R.id.mCtvServiceTxt)
        if (helper.adapterPosition == currentPosition){
            helper.getView<CheckedTextView>(R.id.mCtvServiceTxt).apply {
                this.isChecked = true
                this.text = item?.serviceName.toString()
            }
        }else{
            helper.getView<CheckedTextView>(R.id.mCtvServiceTxt).apply {
                this.isChecked = false
                this.text = item?.serviceName.toString()
            }
        }
    }

    fun selectValue(position:Int){
        this.currentPosition = position
        // A full refresh is used because both the old and the new selected rows need to rebind.
        this.notifyDataSetChanged()
    }

}
