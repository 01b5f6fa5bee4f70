/*
 * Binds AfterSaleBean to after-sale rows. Order number, type, name, specification and amount are
 * set first. Then both the status label and the description are derived from flag and afterType.
 * The whole row and its detail button are registered as child clicks for the host.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.order.AfterSaleBean
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.setImageURL

class AdapterRefundBarter(data: MutableList<AfterSaleBean>?) :
    BaseQuickAdapter<AfterSaleBean, BaseViewHolder>(
        R.layout.adapter_order_refund_barter,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: AfterSaleBean?) {
        //7审核中，8成功，9失败
        val status = item?.flag
        helper.addOnClickListener(R.id.llRefundBarterOnclick).addOnClickListener(R.id.tvRefundLookDetail)
            .setText(2131297799, "订单号：" + item?.shoppingOrder) //订单号
            .setText(R.id.tvType, item?.afterType.toString()) //售后类型
            .setText(2131297731, item?.shoppingName.toString())
            .setText(2131297951, item?.modelName.toString())//商品规格
            .setText(2131297830, "￥" + item?.reasonPrice)

        helper.getView<ImageView>(R.id.ivPic).setImageURL("http://oss.shop.example/images${item?.fileIds?.getNetFirstURL()}")

        with(helper.getView<TextView>(R.id.tvRefundStatus)) {
            if (item!=null) {
                // Any flag other than "7", "8" or "9" sets neither label.
                when (status) {
                    "7" -> {
                        this.text =  item.afterType.toString()
                        helper.setText(R.id.tvRefundDes, "审核中")
                    }
                    "8" -> {
                        this.text = item.afterType+"成功"
                        // A successful exchange ("换货") shows no amount. Other types append it, so
                        // afterType "退款" with reasonPrice 50 shows "退款成功￥50".
                        if (item.afterType == "换货"){
                            helper.setText(R.id.tvRefundDes, item.afterType +"成功")
                        }else{
                            helper.setText(R.id.tvRefundDes, item.afterType +"成功￥"+item.reasonPrice )
                        }
                    }
                    "9" -> {
                        this.text =  item.afterType+ "失败"
                        helper.setText(R.id.tvRefundDes, item.afterType +"失败")
                    }
                }
            }
        }
    }
}
