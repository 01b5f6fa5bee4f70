/*
 * Binds one confirm-order row per ConfirmMap, showing its deptName and an invoice summary and
 * nesting an AdapterConfirmOrderCompanyType list built from its typeMap. Delivery-address taps and
 * remark edits from the nested list come back through OnSelectAddressCallBackListener and are
 * passed on to OnClickSelectAddressListener. This row's adapterPosition is added as the outer
 * index and the nested position as the child index. num and goodsType go unchanged to the nested
 * adapters.
 */
package com.brivitor.nongfu.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.order.ConfirmMap
import com.brivitor.nongfu.respository.bean.order.Send

class AdapterConfirmOrderCompany(data: List<ConfirmMap>?, private var num: Int? = 0, private var goodsType: Int? = 0)
    : BaseQuickAdapter<ConfirmMap, BaseViewHolder>(R.layout.adapter_confirm_order_company, data) {

    interface OnClickSelectAddressListener {
        fun setOnClickSelectAddressListener(list: ArrayList<Send>, position: Int? = 0, childPosition: Int? = 0)
        fun onEditRemarkChangeed(remark: String, position: Int?, childPosition: Int)
    }

    /**
     * Read when each nested event fires rather than at bind time, so a listener set after binding
     * still gets events; while null, events are dropped.
     */
    var mCallBackListeners: OnClickSelectAddressListener? = null
    fun setCallBackListener(mCallBackListener: OnClickSelectAddressListener) {
        this.mCallBackListeners = mCallBackListener
    }

    override fun convert(helper: BaseViewHolder?, item: ConfirmMap?) {
        // Registering tvInvoiceOnclik as a child click lets BaseQuickAdapter's item-child click
        // listener receive taps on the invoice text.
        helper?.setText(R.id.tvWarehouse, item?.deptName.toString())?.addOnClickListener(R.id.tvInvoiceOnclik)
        // A null item fails this test and shows "无"; e.g. taxFlag 0, taxType 1, taxNature "1"
        // gives "专票 (商品明细-单位)".
        if (item?.taxFlag == 0){
            helper?.setText(R.id.tvInvoiceOnclik,
                    "${if (item.taxType == 1) "专票" else "普票"} ${if(item.taxNature == "1") "(商品明细-单位)" else "(商品明细-个人)"}")
        }else{
            helper?.setText(R.id.tvInvoiceOnclik, "无")
        }

        val rvConfirmOrder = helper?.getView<RecyclerView>(R.id.rvConfirmOrder_Company_Goods)
        // A new layout manager and adapter are created on every bind, so a recycled row always
        // shows the bound item's typeMap.
        rvConfirmOrder?.layoutManager = LinearLayoutManager(helper?.itemView?.context)
        rvConfirmOrder?.isNestedScrollingEnabled = false
        rvConfirmOrder?.adapter = AdapterConfirmOrderCompanyType(item?.typeMap, num, goodsType).apply {
            setCallBackListener(object : AdapterConfirmOrderCompanyType.OnSelectAddressCallBackListener{
                override fun setOnClickSelectAddressListener(list: ArrayList<Send>, position: Int) {
                    mCallBackListeners?.setOnClickSelectAddressListener(list, helper?.adapterPosition, position)
                }

                override fun setRemark(remark: String, position: Int) {
                    mCallBackListeners?.onEditRemarkChangeed(remark, helper?.adapterPosition, position)
                }
            })
        }
    }
}
