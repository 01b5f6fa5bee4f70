/*
 * Binds ShopDetailBean entries to goods rows. The title is prefixed with the sign name and gets a
 * badge icon chosen by typeFlag, followed by sales, model, merchant id and category texts, the
 * base price and the first image. typeFlag also picks the second price: group buy and flash sale
 * show a struck-through original price, while other goods show an upper price bound only when
 * priceShowFlag is "2". The row container is a child click target.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.ShopDetailBean
import com.brivitor.nongfu.util.addDrawable
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.setDeleteLine
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setMoneyValue
import com.galvimex.core.extendclass.setVisible

class AdapterShoppingGoods(data: MutableList<ShopDetailBean>?) :
    BaseQuickAdapter<ShopDetailBean, BaseViewHolder>(R.layout.adapter_activity_allgoods_item, data) {
    override fun convert(helper: BaseViewHolder?, item: ShopDetailBean?) {

        val typeFlag = item?.typeFlag

        //商品标题
        val tvItemGoodsName: TextView? = helper?.getView(R.id.tvItemGoodsName)
        //商品标签类型
        var mipmap = 0//为了防止底图被另一条数据的图片替换，那么需要在初始化为0
        // Only typeFlag "1" or "2" picks a badge; any other value, or null, leaves mipmap at 0.
        when (item?.typeFlag) {
            "1" ->mipmap = R.mipmap.ic_shopping_tuangou
            "2" ->mipmap = R.mipmap.ic_shopping_miaosha
        }
        tvItemGoodsName?.addDrawable("[${item?.signName}]${item?.shoppingName}", mipmap)

        helper?.addOnClickListener(R.id.llGoodsOnclick)?.setText(R.id.tvBuyNum, "销量：" + item?.saleAmount)
            ?.setText(R.id.tvGuige, item?.modelName.toString())
            ?.setText(R.id.tvGoodsImgs, item?.merchantsId.toString())
            ?.setText(R.id.tvAddr, item?.classfyName.toString())



        //商品基本价格
        val tvGoodsMoney: TextView? = helper?.getView(R.id.tvGoodsMoney)
        tvGoodsMoney?.setMoneyValue("${item?.shoppingPrice}")

        //商品最大价格
        val tvMaxGoodsPrice: TextView? = helper?.getView(R.id.tvMaxGoodsPrice)
        // The max price view is hidden on every bind and shown again only in the range-price
        // branch, so a recycled row never keeps another item's upper bound.
        tvMaxGoodsPrice?.setGone()

        // For these two types, the original price is made visible each time, because other items
        // hide the same view.
        if (typeFlag == "1" || typeFlag == "2"){//团购：1 ； 秒杀：2
            //商品原价
           val tvYPrice: TextView? = helper?.getView(R.id.tvYPrice)
            tvYPrice?.setVisible()
            tvYPrice?.setMoneyValue("￥${item?.originalPrice}")
            tvYPrice?.setDeleteLine()
        }else{
            helper?.getView<TextView>(R.id.tvYPrice)?.apply {
                setGone()
                setDeleteLine()
            }
            if (item?.priceShowFlag == "2"){
                //客户端价格：2
                tvMaxGoodsPrice?.setMoneyValue("-${item?.maxShoppingPrice ?: 0}")
                tvMaxGoodsPrice?.setVisible()
            }
        }


        val imageView = helper?.getView<ImageView>(R.id.ivItemGoodsUrl)
        // A null item or fileIds becomes the string "null" before getNetFirstURL runs on it.
        var imageUrl = item?.fileIds.toString().getNetFirstURL()
        imageView?.setImageURL("http://files.example/images$imageUrl")
    }

}
