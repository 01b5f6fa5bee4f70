/*
 * Binds one goods line of the confirm-order list: image, name, specification, unit price and
 * quantity. goodsType 0 selects shoppingName and price, and any other value selects productName
 * and coefficentPrice.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.order.TypeMapBean
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.setImageURL

class AdapterConfirmOrderItem(data: List<TypeMapBean>?, private var num: Int? = 1, private var goodsType: Int? = 0)
    : BaseQuickAdapter<TypeMapBean, BaseViewHolder>(R.layout.adapter_confirm_order_item, data) {

    override fun convert(helper: BaseViewHolder?, item: TypeMapBean?) {
        val imgConfirmOrder = helper?.getView<ImageView>(R.id.ivConfirmOrderPic)
        // The path that getNetFirstURL derives from fileIds is appended to the fixed image base
        // path.
        val urlImg = item?.fileIds?.let { getNetFirstURL(it) }
        imgConfirmOrder?.setImageURL("http://oss.example/images${urlImg!!}")
        // The spec joins unit and modelName with ";"; unit "袋", modelName "50kg" and modelAmount 2
        // give "袋;50kgx2", while modelAmount 1 shows only "袋;50kg".
        val modelName = "${item?.unit};${item?.modelName}"
        helper?.setText(R.id.tvConfirmOrderGoodsName, if (goodsType == 0) item?.shoppingName.toString() else item?.productName.toString())
                ?.setText(R.id.tvConfirmOrderGoodsUnit, if (item?.modelAmount!! > 1) "${modelName}x${item?.modelAmount}" else modelName)
                ?.setText(R.id.tvConfirmOrderGoodsPrice, "￥${if (goodsType == 0) item?.price else item?.coefficentPrice}")
                ?.setText(R.id.tvConfirmOrderGoodsAmount, "x${item?.amount}")
    }
}
