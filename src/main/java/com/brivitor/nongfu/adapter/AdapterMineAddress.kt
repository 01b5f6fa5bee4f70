/*
 * Renders delivery addresses, each showing a recipient line, a full address string and a checkbox.
 * The checkbox, edit, delete and select views are all registered as child-click targets, so the
 * host's child-click listener decides what each tap does.
 */
package com.brivitor.nongfu.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.DeliveryAddressBean

/**
 * 我的地址
 */
class AdapterMineAddress(data: MutableList<DeliveryAddressBean>?) :
    BaseQuickAdapter<DeliveryAddressBean,
            BaseViewHolder>(R.layout.adapter_mine_address, data) {

    override fun convert(helper: BaseViewHolder?, item: DeliveryAddressBean?) {
        helper?.addOnClickListener(R.id.cbAddressCheckBox)
            ?.addOnClickListener(R.id.tvEditAddress)
            ?.addOnClickListener(R.id.tvMineAddressDelete)
            ?.addOnClickListener(R.id.llSelectAddress)

        helper?.getView<TextView>(R.id.tvUserInfo)?.text = "收货人：${item?.recieveName}  ${item?.telphone}"
        // The address parts are joined with no separators in the order province, city, district,
        // town, street, and any null part appears as the text "null".
        helper?.getView<TextView>(R.id.tvUserAddress)?.text =
            "${item?.provice}${item?.city}${item?.distinctName}${item?.town}${item?.address}"
        // The checkbox is checked only when flag equals 1. Any other value, including a null flag
        // or item, leaves it unchecked.
        helper?.setChecked(
            R.id.cbAddressCheckBox, when (item?.flag) {
                1 -> true
                else -> false
            }
        )
    }
}
