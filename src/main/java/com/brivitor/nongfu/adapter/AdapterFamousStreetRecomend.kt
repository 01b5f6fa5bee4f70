/*
 * Binds one recommended brand: its name, an icon loaded from the first file URL, and a tap on the
 * row that opens that brand's goods screen. It passes the same brandName and brandNo values as the
 * brand section adapter.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.FamousBean
import com.brivitor.nongfu.view.shopping.BrandGoodsActivity
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.setImageURL

class AdapterFamousStreetRecomend(data: MutableList<FamousBean>?) :
    BaseQuickAdapter<FamousBean, BaseViewHolder>(R.layout.adapter_mpj_recommend_item, data) {
    override fun convert(helper: BaseViewHolder, item: FamousBean?) {
        helper.setText(R.id.tvBrandName, item?.brandName.toString())
        // A null fileId turns into the text "null" inside the string template, so the URL still
        // gets built.
        helper.getView<ImageView>(R.id.ivBrandIcon).setImageURL(
            "http://oss.cdn-host.example/images${item?.fileId?.getNetFirstURL()}"
        )
        // The click captures this bind's item. A recycled row gets a new listener on its next
        // bind.
        helper.getView<LinearLayout>(R.id.llFSRRecomendOnclick).setOnClickListener {
            BrandGoodsActivity.start(
                helper.itemView.context,
                brandName = item?.brandName.toString(),
                brandNo = item?.brandNo.toString()
            )
        }
    }
}
