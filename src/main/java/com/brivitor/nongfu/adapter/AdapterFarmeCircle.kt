/*
 * Binds plain strings to a circle-feed row. It only registers three child views for clicks and
 * never uses the string itself.
 */
package com.brivitor.nongfu.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R

class AdapterFarmeCircle(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_farmecircle,data) {

    override fun convert(helper: BaseViewHolder?, item: String?) {

        // These ids reach the item-child click listener set by whoever owns this adapter.
        helper?.addOnClickListener(R.id.tvChat)
            ?.addOnClickListener(R.id.llFarmeOnclick)
            ?.addOnClickListener(R.id.tvPraise)

    }
    /**
     * Passes straight to the base implementation and returns the index it reports.
     */
    override fun setHeaderView(header: View): Int {
        return super.setHeaderView(header)

    }

}
