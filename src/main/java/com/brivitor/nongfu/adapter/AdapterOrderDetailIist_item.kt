/*
 * Binds the middle level of an order: one depot per row. Each row shows a warehouse and type
 * heading and a shipped state, and hosts a nested list of its classfylist items. status and
 * orderNo are passed down from the parent and copied again into each innermost adapter.
 */
package com.brivitor.nongfu.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.order.Depot

class AdapterOrderDetailIist_item(data: MutableList<Depot>?) :
    BaseQuickAdapter<Depot, BaseViewHolder>(R.layout.adapter_order_detail_list_item, data) {
    var status = 0
    var orderNo = ""
    var mCKName = ""
    override fun convert(helper: BaseViewHolder?, item: Depot?) {
        // The heading is "mCKName-typeName", for example "A-B" when mCKName is "A" and typeName is
        // "B". A flag of exactly 1 shows shipped. Any other value, including null, shows not
        // shipped.
        helper?.setText(R.id.tvCKName, "$mCKName-${item?.typeName}")
            ?.setText(
                R.id.tvCKState,
                if (item?.flag == 1) {
                    "已发货"
                } else {
                    "未发货"
                }
            )
        val rvGoodsItem = helper?.getView<RecyclerView>(R.id.rvGoodsItem)
        // A new innermost adapter is built on every bind, so changes to status or orderNo reach it
        // only on the next rebind.
        var adp = AdapterOrderDetailIist_item_item(item?.classfylist)
        adp.status = status
        adp.orderNo = orderNo
        rvGoodsItem?.adapter = adp
        rvGoodsItem?.isNestedScrollingEnabled = false
    }

}
