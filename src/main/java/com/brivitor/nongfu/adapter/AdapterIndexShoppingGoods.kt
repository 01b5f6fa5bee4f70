/*
 * Binds shop goods rows with a name line built from brand, product name and model, the sales
 * count, the price, an optional upper price, a struck-through original price and the first product
 * image. Which price views show depends on typeFlag and priceShowFlag. Every bind sets each price
 * view's visibility again, because rows are recycled and would otherwise keep another item's
 * state.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.ShopDetailBean
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.setDeleteLine
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setMoneyValue
import com.galvimex.core.extendclass.setVisible

class AdapterIndexShoppingGoods(data: MutableList<ShopDetailBean>?) : BaseQuickAdapter<ShopDetailBean, BaseViewHolder>(R.layout.adapter_activity_goods_item, data) {

    override fun convert(helper: BaseViewHolder?, item: ShopDetailBean?) {

        // modelName is split on '/' and parts 0 and 1 wrap the amount, e.g. "kg/bag" with amounts
        // 5 gives "kg*5bag". Without a '/' nothing follows the amount.
        val split = item?.modelName?.split("/")

        helper?.addOnClickListener(R.id.llGoodsOnclick)
                ?.setText(R.id.tvGoodsName, "[${item?.signName}]${item?.shoppingName}  ${split?.get(0)}*${item?.amounts}${split?.getOrElse(1) { "" }}")
                ?.setText(R.id.tvBuyNum, "销量 ${item?.saleAmount}")
        var tvGoodsPrice = helper?.getView<TextView>(R.id.tvGoodsPrice)
        tvGoodsPrice?.setMoneyValue("${item?.shoppingPrice}")
        var tvMaxGoodsPrice = helper?.getView<TextView>(R.id.tvMaxGoodsPrice)
        // The upper price starts hidden on every bind and is shown again only in the priceShowFlag
        // branch below.
        tvMaxGoodsPrice?.setGone()

        // A typeFlag of "1" or "2" shows originalPrice with a strike line next to the current
        // price. Any other value hides it and may show an upper price instead.
        if (item?.typeFlag == "1" || item?.typeFlag == "2") {
            val tvYPrice: TextView? = helper?.getView(R.id.tvYPrice)
            tvYPrice?.setVisible()
            tvYPrice?.setMoneyValue("￥${item?.originalPrice}")
            tvYPrice?.setDeleteLine()
        } else {
            helper?.getView<TextView>(R.id.tvYPrice)?.apply {
                setGone()
                setDeleteLine()
            }

            // With priceShowFlag "2", the upper price is shown after the main one as "-" plus
            // maxShoppingPrice. A null maxShoppingPrice yields "-0".
            if(item?.priceShowFlag == "2"){
                tvMaxGoodsPrice?.setMoneyValue("-${item?.maxShoppingPrice ?: 0}")
                tvMaxGoodsPrice?.setVisible()
            }



        }

        /**
         * 判断是否需要订货价格
         */
        if (item?.typeFlag == "1" || item?.typeFlag == "2") {
            val tvYPrice: TextView? = helper?.getView(R.id.tvYPrice)
            tvYPrice?.setVisible()
            tvYPrice?.setMoneyValue("￥${item?.originalPrice}")
            tvYPrice?.setDeleteLine()
        } else {
            helper?.getView<TextView>(R.id.tvYPrice)?.apply {
                setGone()
                setDeleteLine()
            }
        }
        val ivGoodsImage = helper?.getView<ImageView>(R.id.ivGoodsImage)
        // Only the path that getNetFirstURL returns for the fileIds string is appended to the
        // image base. A null fileIds is turned into the text "null" before that call.
        val netFirstURL = "${item?.fileIds}".getNetFirstURL()
        ivGoodsImage?.setImageURL("http://oss.vendor.example/images$netFirstURL")

    }
}
