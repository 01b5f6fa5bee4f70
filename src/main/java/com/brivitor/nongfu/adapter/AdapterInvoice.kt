/*
 * Lists invoice entries as one clickable row each, showing only the tax company name; taps on
 * mTvTaxCompanyName reach the adapter's child-click listener, and a null taxCompany prints as
 * "null".
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.order.InvoiceBean

class AdapterInvoice(data: MutableList<InvoiceBean>?) : BaseQuickAdapter<InvoiceBean, BaseViewHolder>(R.layout.adapter_invoice, data) {


    override fun convert(helper: BaseViewHolder?, item: InvoiceBean?) {
        helper?.addOnClickListener(R.id.mTvTaxCompanyName)?.setText(R.id.mTvTaxCompanyName, "${item?.taxCompany}")
    }

}
