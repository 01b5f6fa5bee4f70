/*
 * Binds MainSeekBean entries to supply rows. Each row shows the title, the creation date cut to
 * its first eleven characters, the read count and an optional icon taken from the first file URL.
 * The row container is registered as a child click target for the caller.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.MainSeekBean
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.setImageURL

class AdapterSupplyItem(data: MutableList<MainSeekBean>?) :
    BaseQuickAdapter<MainSeekBean, BaseViewHolder>(R.layout.adapter_home_popular_item, data) {
    override fun convert(helper: BaseViewHolder?, item: MainSeekBean?) {
        val initIconUrl = item?.files?.getNetFirstURL()
        helper?.addOnClickListener(R.id.rlPopularOnclick)
            ?.setText(R.id.tvSyName, item?.title.toString())
            ?.setText(R.id.tvTime, item?.createDate?.substring(0, 11).toString())
            ?.setText(R.id.tvReadTime, item?.readingTimes.toString())

        // setGone with false hides the icon when there is no URL, and true shows it before
        // loading, so recycled rows are reset either way.
        if (initIconUrl.isNullOrEmpty()){
            helper?.setGone(R.id.ivSupplyIcon,false)
        }else{
            helper?.setGone(R.id.ivSupplyIcon,true)
            initIconUrl.let {
                helper?.getView<ImageView>(R.id.ivSupplyIcon)?.setImageURL("http://files.example/images$it")
            }
        }
    }
}
