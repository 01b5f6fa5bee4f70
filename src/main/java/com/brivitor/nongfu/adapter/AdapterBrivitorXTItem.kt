/*
 * Binds each BrivitorJTBean to a course card. The card shows a cover image loaded from the fixed
 * image host plus the bean's files path, the title, how long ago it was created, the read count
 * and a paid or free badge. Tapping the card opens a web page without login, with the item id and
 * the user's H5 params in the query string.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.BrivitorJTBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.galvimex.core.common.TimeUtils
import com.galvimex.core.extendclass.setImageURL

class AdapterBrivitorXTItem(data: MutableList<BrivitorJTBean>?) :
    BaseQuickAdapter<BrivitorJTBean, BaseViewHolder>(R.layout.adapter_home_sukenxuetang_item, data) {
    override fun convert(helper: BaseViewHolder?, item: BrivitorJTBean?) {
        helper?.getView<ImageView>(R.id.ivBrivitorTP)
            ?.setImageURL("http://files.example/images" + item?.files)
        helper?.setText(R.id.tvBrivitorXTName, item?.title.toString())
            ?.setText(R.id.tvname, TimeUtils.getTimeDiff2(item?.createDate.toString()))
            ?.setText(R.id.tvTimes, item?.readingTimes.toString())

        // Only isPay equal to 1 shows the paid icon, and any other value or null shows the free
        // icon, so a recycled card never keeps the previous badge.
        if (item?.isPay == 1) {
            //收费
            helper?.setImageResource(R.id.ivisPay, R.mipmap.ic_home_pay)
        } else helper?.setImageResource(R.id.ivisPay, R.mipmap.ic_home_free)

        //点击查看详情
        helper?.getView<CardView>(R.id.rlBrivitorJTOnclick)?.setOnClickListener {
            AgenWebActivity.startNoLogin(
                helper?.itemView?.context!!,
                "http://web.example:10084/#/pages/techService/techSchool/videoDetail?id=${item?.id}&params=${UserLocalData.getH5Params()}",
                false)
        }
    }
}
