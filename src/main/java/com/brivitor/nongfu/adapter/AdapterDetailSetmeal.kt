/*
 * Lists the products of a set meal on the product detail page, each row showing a picture, name,
 * price, brand and a spec line, with llDetailSetMealOnclick registered for child clicks.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.Product
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.setImageURL

/**
 * 商品详情-套餐容器
 */
class AdapterDetailSetmeal(productList: List<Product>?) :
    BaseQuickAdapter<Product, BaseViewHolder>(R.layout.adapter_detail_item, productList) {

    override fun convert(helper: BaseViewHolder, item: Product?) {
        helper.addOnClickListener(R.id.llDetailSetMealOnclick)

        val ivPic = helper.getView<ImageView>(R.id.ivPic)
        // The picture path is the first entry of fileIds appended to a fixed image base.
        ivPic.setImageURL("http://media.example/images${item?.fileIds?.getNetFirstURL()}")

        helper.setText(R.id.tvAddFarmingMoneyTitle, item?.shoppingName.toString())
            .setText(R.id.tvPrice, item?.price.toString())
            .setText(R.id.tvBrandName, item?.brandName.toString())

        // modelAmount is asserted non-null; below 2 the model count is left out, e.g. unit 瓶,
        // model 500ml, amount 3 gives 瓶(500ml)x3, while modelAmount 4 gives 瓶(500mlx4)x3.
        if (item?.modelAmount!! < 2) {
            helper.setText(
                R.id.tvType,
                item.unit + "(" + item.modelName + ")x" + item.amount
            )
        } else {
            helper.setText(
                R.id.tvType,
                item.unit + "(" + item.modelName + "x" + item.modelAmount + ")x" + item.amount
            )
        }
    }
}
