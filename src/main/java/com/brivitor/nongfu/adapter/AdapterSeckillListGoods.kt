/*
 * Fills small flash-sale product cards with the sale price, the original price struck through, and
 * the first image of fileIds appended to a fixed image host prefix. Taps on the card go to the
 * adapter's child-click listener.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.ShopSeckillBean
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.setDeleteLine
import com.galvimex.core.extendclass.setImageURL

class AdapterSeckillListGoods(data: MutableList<ShopSeckillBean>) :
    BaseQuickAdapter<ShopSeckillBean, BaseViewHolder>(
        R.layout.adapter_activity_child_item_goods,data) {

    override fun convert(helper: BaseViewHolder?, item: ShopSeckillBean?) {
        // Unlike AdapterSeckKill, both prices are shown whole, so a price range keeps its hyphen.
        helper?.setText(R.id.tvSeckPrice, "¥ ${item?.seckillRealPrice}")?.addOnClickListener(R.id.llSeckillOnclick)
        val textView = helper?.getView<TextView>(R.id.tvSecsPLinje)
        textView?.text = "¥" + item?.realPrice
        textView?.setDeleteLine()

        val getView = helper?.getView<ImageView>(R.id.ivSeckillGoods)
        getView?.setImageURL("http://images.example/images" + item?.fileIds?.getNetFirstURL())
    }

}
