/*
 * Binds each product inside a cart package as a row of name, price, amount with unit, model type
 * and icon. Its llContent click is registered as a child click so that the enclosing cart row's
 * listener can handle it.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.ShopingCatInfomation
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.setImageURL

class AdapterCartChild(layoutResId: Int, data: MutableList<ShopingCatInfomation>?) : BaseQuickAdapter<ShopingCatInfomation, BaseViewHolder>(layoutResId, data){
    override fun convert(holder: BaseViewHolder?, item: ShopingCatInfomation?) {
        // A model-type text of "unit;modelName" is built here and gets "x" plus modelAmount when
        // modelAmount is above 1. modelAmount must not be null.
        val modeType = item?.unit+";"+item?.modelName
        holder?.setText(R.id.tvGoodsCartName, item?.shoppingName.toString())?.
            setText(R.id.tvPrice, item?.price.toString())?.
            setText(R.id.tvNums, item?.amount.toString()+item?.unit)?.
            setText(R.id.tvGoodsType, if (item?.modelAmount!! > 1 ) "$modeType"+"x"+item.modelAmount else modeType)?.
            addOnClickListener(R.id.llContent)

        val ivCartIcon = holder?.getView<ImageView>(R.id.ivCartIcon)
        val netFirstURL = item?.fileIds?.let { getNetFirstURL(it) }
        // Like the parent valid row, a null URL is skipped here.
        if (netFirstURL != null) ivCartIcon?.setImageURL("http://oss.cdn.example/images$netFirstURL")
    }
}
