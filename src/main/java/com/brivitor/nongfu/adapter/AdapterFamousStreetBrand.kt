/*
 * Shows one brand section per item: a title, a "more" link that opens the brand's goods screen,
 * and a two-column nested grid of that brand's goods. Each bind rebuilds the nested grid's layout
 * manager and adapter from the item's shop list. Tapping a child view in the grid opens the detail
 * screen for that goods entry. If brandName or brandNo is null, Kotlin's toString on the nullable
 * passes the text "null" on.
 */
package com.brivitor.nongfu.adapter

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.FamousStreetEntity
import com.brivitor.nongfu.respository.bean.ShopDetailBean
import com.brivitor.nongfu.view.shopping.BrandGoodsActivity
import com.brivitor.nongfu.view.shopping.GoodsDetailActivity
import com.brivitor.nongfu.widget.SpaceItemDecoration
import com.galvimex.core.common.SizeUtil

class AdapterFamousStreetBrand(data: MutableList<FamousStreetEntity>?) :
    BaseQuickAdapter<FamousStreetEntity, BaseViewHolder>(R.layout.adapter_mpj_brand, data) {
    override fun convert(helper: BaseViewHolder, item: FamousStreetEntity?) {
        helper.setText(R.id.tvFSBTitle, item?.brandName.toString())
        helper.getView<TextView>(R.id.tvBrandMore).setOnClickListener {
            BrandGoodsActivity.start(
                helper.itemView.context,
                brandName = item?.brandName.toString(),
                brandNo = item?.brandNo.toString()
            )
        }

        helper.getView<RecyclerView>(R.id.rvBrandItem).run {
            // A new two-column manager is created on every bind, replacing any manager left on a
            // recycled view.
            layoutManager = GridLayoutManager(helper.itemView.context, 2)
            val spacing = SizeUtil.Dp2Px(helper.itemView.context, 5F).toInt()
            // The decoration survives view recycling, so without this check each rebind would add
            // another 5dp spacing on top of the old ones.
            if (itemDecorationCount == 0) addItemDecoration(SpaceItemDecoration(spacing, 2))

            // The inner adapter gets its own copy of shopList. If shopList is null, it gets null
            // data.
            AdapterIndexShoppingGoods(item?.shopList?.toMutableList()).run {
                // The position indexes the inner adapter's data, and each entry is cast to
                // ShopDetailBean.
                setOnItemChildClickListener { adapter, view, position ->
                    val bean: ShopDetailBean =
                        adapter.data.get(position) as ShopDetailBean
                    // typeFlag "0" maps to type 0. Any other value, including null, maps to 1.
                    val type = if (bean.typeFlag == "0") 0 else 1
                    GoodsDetailActivity.start(
                        helper.itemView.context,
                        goodsId = bean.id, type, bean.shoppingName.toString()
                    )
                }
                // This resolves to the RecyclerView's adapter from the outer run, which attaches
                // the inner adapter after its listener is set.
                adapter = this
            }
            // Keeps the inner grid from scrolling on its own inside the outer list.
            isNestedScrollingEnabled = false
        }
    }

}
