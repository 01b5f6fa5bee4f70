/*
 * Lists consultation questions by title. Tapping a row opens that question's detail page in the
 * web view, with the item id and the current H5 params in the URL.
 */
package com.brivitor.nongfu.adapter

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.OnlineSeekBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.webview.AgenWebActivity

class AdapterOnlineItem(resId: Int, data: MutableList<OnlineSeekBean>?) :
    BaseQuickAdapter<OnlineSeekBean, BaseViewHolder>(resId, data) {

    override fun convert(helper: BaseViewHolder, item: OnlineSeekBean?) {
        // The !! throws NullPointerException when either item or its questionTitle is null. Past
        // this point the compiler treats item as non-null.
        helper.setText(R.id.tvQuestionInfoItem, item?.questionTitle!!)
        helper.getView<LinearLayout>(R.id.llOnlineOnclick)
            .setOnClickListener {

                // Unlike the other web rows, this call passes an extra true flag.
                AgenWebActivity.start(
                    helper.itemView.context,
                    "http://im.agri-portal.example:10084/#/pages/techService/techConsult/consultDetail?id=${item.id}&params=${UserLocalData.getH5Params()}",
                    false, true
                )
            }
    }
}
