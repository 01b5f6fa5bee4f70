/*
 * Binds GoodsBean to a recommended-goods row with name, specification, price, quantity and first
 * image. Clicks on llGoodsOnclick are registered as child clicks, so the host's child-click
 * handler receives them.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.GoodsBean
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.setImageURL

class AdapterRecomandGoods(data: MutableList<GoodsBean>) :
    BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.adapter_recomandgoods_item, data) {
    override fun convert(helper: BaseViewHolder?, item: GoodsBean?) {

        // The quantity is prefixed with "x", so num 3 is shown as "x3".
        helper?.addOnClickListener(R.id.llGoodsOnclick)
            ?.setText(R.id.tvConfirmOrderGoodsName, item?.shoppingName.toString())
            ?.setText(R.id.tvConfirmOrderGoodsUnit, item?.modelName.toString())
            ?.setText(R.id.tvConfirmOrderGoodsPrice, "￥${item?.shoppingPrice}")
            ?.setText(R.id.tvConfirmOrderAmount, "x${item?.num}")

        //加载商品图片
        helper?.getView<ImageView>(R.id.ivConfirmOrderPic)
            ?.setImageURL("http://oss.shop.example/images${item?.fileIds?.getNetFirstURL()}")


    }
}
