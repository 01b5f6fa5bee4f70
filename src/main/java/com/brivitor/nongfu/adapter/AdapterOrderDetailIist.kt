/*
 * Binds order groups. Each group row hosts a nested list of its depots. status and orderNo are
 * copied into each nested adapter when its row binds, so set them before binding or refreshing.
 */
package com.brivitor.nongfu.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.order.Group

class AdapterOrderDetailIist(data: MutableList<Group>?) :
    BaseQuickAdapter<Group, BaseViewHolder>(R.layout.adapter_order_detail_list, data) {

    var status = 0
    var orderNo = ""
    override fun convert(helper: BaseViewHolder?, item: Group?) {
        val rvGoodsItem = helper?.getView<RecyclerView>(R.id.rvGoodsItem)
        rvGoodsItem?.isNestedScrollingEnabled = false
        // Each bind builds a fresh inner adapter over the group's depotList. A null list is passed
        // on unchanged.
        var adp = AdapterOrderDetailIist_item(item?.depotList)
        // toString() on a null depotName gives "null", which then becomes the prefix of each depot
        // heading.
        adp.mCKName = item?.depotName.toString()
        adp.status = status
        adp.orderNo = orderNo
        rvGoodsItem?.adapter = adp
    }
}
