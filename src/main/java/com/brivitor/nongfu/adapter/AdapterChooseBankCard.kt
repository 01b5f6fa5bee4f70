/*
 * Lists bank cards for payment with the last row used as an "add bank card" entry. Other rows show
 * a card and mark the checked one, and both parts are registered as child clicks.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.BankCardBean

class AdapterChooseBankCard(data: MutableList<BankCardBean>?) : BaseQuickAdapter<BankCardBean, BaseViewHolder>(
    R.layout.adapter_pay_choosebankcard, data) {

    override fun convert(holder: BaseViewHolder, item: BankCardBean?) {
        holder.addOnClickListener(R.id.rlBankNo).addOnClickListener(R.id.rlAddBank)
        // The item at the last position is treated only as the add-card entry, and its fields are
        // never read.
        if (holder.adapterPosition == data.size -1){
            // The two sections get opposite flags, so only one of them is shown in a row.
            holder.setGone(R.id.rlAddBank, true)
            holder.setGone(R.id.rlBankNo, false)
        }else{
            holder.setGone(R.id.rlAddBank, false)
            holder.setGone(R.id.rlBankNo, true)
            // Card rows need a non-null isCheck, which decides whether the chosen mark
            // ivPayChooseed is shown.
            if (item?.isCheck!!){
                holder.setGone(R.id.ivPayChooseed, true)

            }else{
                holder.setGone(R.id.ivPayChooseed, false)

            }
        }
    }
}
