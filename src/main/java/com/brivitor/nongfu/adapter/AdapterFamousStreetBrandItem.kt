/*
 * Binds one goods cell to a Shop: its name, its price with a currency sign, and an image built
 * from the shop's files. Tapping the cell opens the goods detail screen, always with type 0.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.Shop
import com.brivitor.nongfu.view.shopping.GoodsDetailActivity
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.setImageURL

class AdapterFamousStreetBrandItem(data: MutableList<Shop>?) :
    BaseQuickAdapter<Shop, BaseViewHolder>(R.layout.adapter_mpj_brand_item, data) {
    override fun convert(helper: BaseViewHolder, item: Shop?) {
        helper.setText(R.id.tvBrandITName, item?.shoppingName.toString())
            .setText(R.id.tvBrandItemPrice, "￥" + item?.shoppingPrice)
        helper.getView<LinearLayout>(R.id.llFSBItemOnclick).setOnClickListener {
            // The id and name go through toString, so null values arrive as the text "null".
            GoodsDetailActivity.start(
                helper.itemView.context,
                goodsId = item?.id.toString(),
                0,
                item?.shoppingName.toString()
            )
        }
        // The first URL that getNetFirstURL derives from fileIds is appended to a fixed image
        // prefix. A null fileIds puts "null" into the template.
        helper.getView<ImageView>(R.id.ivFSBItempic).setImageURL(
            "http://oss.cdn-host.example/images${item?.fileIds?.getNetFirstURL()}"
        )
    }
}
