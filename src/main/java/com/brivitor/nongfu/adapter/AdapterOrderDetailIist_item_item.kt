/*
 * Binds one ordered product row: the first image URL from fileIds is loaded from the image host,
 * then name, unit and model, quantity and price are filled in. After that, mxFlag (with sendType)
 * decides which of the logistics, refund and comment buttons are visible and which screen each
 * opens. orderNo must be set by the owner before a refund is tapped, since it is read only inside
 * the click handler.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.order.Classfylist
import com.brivitor.nongfu.view.mine.order.AfterSaleActivity
import com.brivitor.nongfu.view.mine.order.LogisticsActivity
import com.brivitor.nongfu.view.mine.order.ReleaseCommentActivity
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setMoneyValue

class AdapterOrderDetailIist_item_item(data: List<Classfylist>?) :
    BaseQuickAdapter<Classfylist, BaseViewHolder>(R.layout.adapter_order_detail_list_item_item, data) {

    var status = 0

    var orderNo = ""
    override fun convert(helper: BaseViewHolder?, item: Classfylist?) {

        val mProductIcon = helper?.getView<ImageView>(R.id.pic)
        val url = item?.fileIds?.let { getNetFirstURL(it) }

        mProductIcon?.setImageURL("http://oss.shop.example/images${url}")

        helper?.setText(R.id.tvGoodsName, "${item?.productName}")
            ?.setText(R.id.tvGoodsType, "${item?.unit};${item?.modelName}")
            ?.setText(R.id.tvGoodsAmout, "x${item?.amount}")

        val tvLookWL: TextView? = helper?.getView(R.id.tvLookWL)
        // This web handler is replaced below whenever the button is shown, so it only remains on
        // rows where the button is hidden.
        tvLookWL?.setOnClickListener {
            AgenWebActivity.start(helper?.itemView?.context!!, "https://www.baidu.com/", false)
        }

        val mGoodsPrice: TextView? = helper?.getView(R.id.tvGoodsPrice)

        mGoodsPrice?.setMoneyValue("￥${item?.price}")


        // Shown unless mxFlag is "0", or "1" without sendType "3": "5" or null shows it, and "1"
        // with sendType "2" hides it; setGone(id, true) makes the view visible.
        if (item?.mxFlag != "0" && (item?.mxFlag != "1" || item?.sendType == "3")) {

            val llClick : TextView ?= helper?.getView(R.id.tvLookWL)

            helper?.setGone(R.id.tvLookWL,true)

            llClick?.setOnClickListener {

                // The whole item is handed to the logistics screen as a JSON string.
                LogisticsActivity.start(helper?.itemView?.context!!,Gson().toJson(item))

            }
        } else {
            helper?.setGone(R.id.tvLookWL,false)
        }




        // Flags 1, 2, 4 and 8 offer after-sale, 3 offers a review, and any other value hides both
        // buttons.
        if (item?.mxFlag == "1" || item?.mxFlag == "2" || item?.mxFlag == "4" || item?.mxFlag == "8") {

            helper?.setGone(R.id.tvRefund, true)

            helper?.setGone(R.id.tvComment, false)

            val tvRefund: TextView? = helper?.getView(R.id.tvRefund)

            tvRefund?.run {
                setOnClickListener {

                    // orderNo is read at tap time, so whatever value it holds then is sent.
                    AfterSaleActivity.start(
                        helper?.itemView?.context!!,
                        orderNo,
                        item!!.id,
                        item.shoppingProductNo,
                        item.unit
                    )
                }
            }


        } else if (item?.mxFlag == "3") {
            helper?.setGone(R.id.tvComment, true)

            helper?.setGone(R.id.tvRefund, false)

            val tvComment: TextView? = helper?.getView(R.id.tvComment)

           tvComment?.setOnClickListener {
               ReleaseCommentActivity.start(helper!!.itemView.context, detail = item)
            }
        } else {
            helper?.setGone(R.id.tvComment, false)
            helper?.setGone(R.id.tvRefund, false)
        }
    }

}
