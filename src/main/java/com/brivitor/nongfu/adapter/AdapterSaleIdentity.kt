/*
 * Shows each CustomerBean's role name in a checked-text view and sends taps on that view to the
 * adapter's child-click listener; a null role name appears as the text null.
 */
package com.brivitor.nongfu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.CustomerBean
import com.brivitor.nongfu.respository.data.UserLocalData

class AdapterSaleIdentity(data: MutableList<CustomerBean?>?) :
    BaseQuickAdapter<CustomerBean, BaseViewHolder>(R.layout.adapter_sale_identity,data){

    var roleId:String? = UserLocalData.getUserInfo()?.roleId
    override fun convert(helper: BaseViewHolder?, item: CustomerBean?) {
        // Every call is chained with safe calls, so a null helper binds nothing.
        helper?.addOnClickListener(R.id.mCTVText)?.setText(R.id.mCTVText,item?.roleName.toString())
    }

}
