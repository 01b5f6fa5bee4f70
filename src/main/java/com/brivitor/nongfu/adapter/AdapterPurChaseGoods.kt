/*
 * Binds ShopPurChaseBean to a compact goods tile with the group price, the struck-through original
 * price, the first image and a click target. Both prices are shown as full strings, so a range
 * value appears unchanged.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.ShopPurChaseBean
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.setDeleteLine
import com.galvimex.core.extendclass.setImageURL

class AdapterPurChaseGoods(data: MutableList<ShopPurChaseBean>) :
    BaseQuickAdapter<ShopPurChaseBean, BaseViewHolder>(R.layout.adapter_activity_child_item_goods, data) {

    override fun convert(helper: BaseViewHolder?, item: ShopPurChaseBean?) {

        helper?.setText(R.id.tvSeckPrice, "¥ ${item?.groupRealPrice}")
            ?.addOnClickListener(R.id.llSeckillOnclick)
        helper?.getView<TextView>(R.id.tvPrice)?.text = "¥${item?.realPrice}"
        helper?.getView<TextView>(R.id.tvPrice)?.setDeleteLine()
        // The image URL is the fixed prefix plus the path from getNetFirstURL.
        helper?.getView<ImageView>(R.id.ivSeckillGoods)
            ?.setImageURL("http://oss.shop.example/images${item?.fileIds?.getNetFirstURL()}")

    }

}
