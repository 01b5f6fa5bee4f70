/*
 * Renders FamousStreetBean rows of three kinds: a banner, a recommendation strip and a brand list.
 * Each kind reads its payload from the untyped any field through an unchecked cast to ArrayList.
 * Every branch wraps its work in try/catch, so a failing cast leaves that row unbound instead of
 * crashing. The banner branch swallows the error silently, while the other two print the stack
 * trace.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.bgabanner.BGABanner
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.BannerBean
import com.brivitor.nongfu.respository.bean.FamousBean
import com.brivitor.nongfu.respository.bean.FamousStreetBean
import com.brivitor.nongfu.respository.bean.FamousStreetEntity
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.galvimex.core.extendclass.setImageURL

class AdapterFamousStreet(data: MutableList<FamousStreetBean>) :
    BaseMultiItemQuickAdapter<FamousStreetBean, BaseViewHolder>(data) {

    /**
     * The type integers map each FamousStreetBean's item type to a layout, and convert switches on
     * the same numbers.
     */
    init {
        addItemType(1, R.layout.adapter_mpj_banner)
        addItemType(2, R.layout.adapter_mpj_recommend)
        addItemType(3, R.layout.adapter_mpj_brandlist)
    }


    override fun convert(helper: BaseViewHolder, item: FamousStreetBean?) {
        when (helper.itemViewType) {
            1 -> {
                val banner = helper.getView<BGABanner>(R.id.bannerMpj)
                try {
                    val data = item?.any as java.util.ArrayList<BannerBean>
                    // The tips list is empty, so the banner pages show images without captions.
                    banner.setData(data, emptyList())
                    banner.setAdapter(BGABanner.Adapter<ImageView, BannerBean> { _, itemView, model, _ ->
                        itemView.setImageURL("http://images.cdn-host.example/images" + model?.picPath + model?.picName, R.drawable.shape_gray_f5f5f5_3radius)
                    })
                    // p2 is the tapped BannerBean. A web page opens only when its picUrl is
                    // neither null nor empty.
                    banner.setDelegate { _, itemView, p2, p3 ->
                        val bean: BannerBean = p2 as BannerBean
                        if (bean.picUrl != null && bean.picUrl != "") {
                            AgenWebActivity.start(
                                helper.itemView.context,
                                bean.picUrl.toString()
                            )
                        }
                    }

                } catch (e: Exception) {
                }

            }
            2 -> {
                try {
                    // A null payload leaves the inflated recommendation row as it is.
                    if (item?.any != null) {
                        val recomands = helper.getView<RecyclerView>(R.id.rvRecommend)
                        val data = item.any as java.util.ArrayList<FamousBean>
                        recomands.adapter = AdapterFamousStreetRecomend(data)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            3 -> {
                try {
                    if (item?.any != null) {
                        val arr = item.any as java.util.ArrayList<FamousStreetEntity>
                        val rvBrandList = helper.getView<RecyclerView>(R.id.rvBrand)
                        // Entities whose shopList is null or empty are dropped. For example, three
                        // entities with one empty shopList produce two brand rows.
                        val list = ArrayList<FamousStreetEntity>()
                        arr.forEach {
                            if (it.shopList != null && it.shopList.isNotEmpty()) {
                                list.add(it)
                            }
                        }
                        // Disabling nested scrolling lets the inner list move with the outer one
                        // instead of scrolling on its own.
                        rvBrandList.isNestedScrollingEnabled = false
                        rvBrandList.adapter = AdapterFamousStreetBrand(list)
                        // A new adapter and a new LinearLayoutManager are created on every bind of
                        // this row.
                        rvBrandList.layoutManager = LinearLayoutManager(helper.itemView.context)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()

                }
            }
            else -> {

            }
        }
    }

}
