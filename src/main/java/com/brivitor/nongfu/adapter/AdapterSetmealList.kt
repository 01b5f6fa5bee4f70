/*
 * Binds SetMealDetailBean entries to package rows. Each row shows the first image, the package
 * name with a package icon, a discount figure, the sales count and a current price above a
 * struck-through original price. The row container is registered as a child click target, so taps
 * reach the caller's item child click listener rather than a listener set here.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.SetMealDetailBean
import com.brivitor.nongfu.util.addDrawable
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.setDeleteLine
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setMoneyValue
import java.math.BigDecimal

class AdapterSetmealList(data: MutableList<SetMealDetailBean>?) :
    BaseQuickAdapter<SetMealDetailBean, BaseViewHolder>(R.layout.adapter_setmeallist, data) {
    override fun convert(helper: BaseViewHolder, item: SetMealDetailBean?) {
        helper.addOnClickListener(R.id.llSetMealtemOnclick)
        helper.getView<ImageView>(R.id.ivItemGoodsUrl).let {
            it.setImageURL("http://files.example/images" + item?.fileIds?.getNetFirstURL())
        }
        helper.getView<TextView>(R.id.tvItemGoodsName).apply {
            addDrawable(item?.packageName.toString(), R.mipmap.ic_shopping_taocan)
        }

        // The coefficient is scaled by ten and trailing zeros are removed, so 0.85 shows as 8.5
        // and 0.80 as 8; toPlainString keeps 1E+2 as 100, and a null coefficient shows the text
        // null.
        val coefficient = item?.coefficient?.multiply(BigDecimal("10"))?.stripTrailingZeros()
        helper.setText(R.id.tvZk, coefficient?.toPlainString().toString())

        helper.setText(R.id.tvSaleAmout, "销量：" + item?.saleAmount)
        val originalPrice = helper.getView<TextView>(R.id.tvYPrice)
        val nowPrice = helper.getView<TextView>(R.id.tvGoodsMoney)
        // A priceShowFlag of "2" shows both prices as min-max ranges, for example ￥10-20. Any
        // other value, including null, shows the single realPrice and price.
        if (item?.priceShowFlag == "2") {//区间价格
            nowPrice.setMoneyValue("￥${item?.minPrePrice}-${item?.maxPrePrice}")
            originalPrice?.setMoneyValue("￥${item?.minTotalPrice}-${item?.maxTotalPrice}")
            originalPrice?.setDeleteLine()
        } else {
            nowPrice.setMoneyValue("￥${item?.realPrice}")
            originalPrice.setMoneyValue("￥${item?.price}")
            originalPrice?.setDeleteLine()
        }
    }
}
