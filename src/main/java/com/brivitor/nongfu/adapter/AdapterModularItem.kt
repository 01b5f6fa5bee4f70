/*
 * Binds home-screen module entries. The menu name goes into the text view, the row container is a
 * child-click target, and the icon is loaded from a remote URL built from the item's picture path.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.MainModularBean
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.setImageURL

/**
 * 模块Item
 */
class AdapterModularItem(data: MutableList<MainModularBean>?) :
    BaseQuickAdapter<MainModularBean,
            BaseViewHolder>(R.layout.adapter_home_modular_item, data) {

    override fun convert(helper: BaseViewHolder?, item: MainModularBean?) {


        helper?.addOnClickListener(R.id.llModularOnclick)
            ?.setText(R.id.tvModularTxt, item?.menuName.toString())

        // The result of getNetFirstURL on menuPicPath is appended to a fixed image base. When the
        // path is null, the template inserts the text "null", so the requested URL ends in "null".
        helper?.getView<ImageView>(R.id.ivModularIcon)
            ?.setImageURL(
                "http://oss.farmapp.example/images${item?.menuPicPath?.let { getNetFirstURL(it) }}"
            )
    }
}
