/*
 * Shows rows of named icons whose taps open an in-app web page built from each item's url plus the
 * params string set by setBase64.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.TowItemBean
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.galvimex.core.extendclass.setImageURL

class AdapterItem(data: MutableList<TowItemBean>?) : BaseQuickAdapter<TowItemBean, BaseViewHolder>(R.layout.adapter_item, data) {

    private var base64 = ""

    var type = 0

    override fun convert(helper: BaseViewHolder, item: TowItemBean?) {
        helper.setText(R.id.mTVTitle, "${item?.name}")
        helper.getView<ImageView>(R.id.mIVItemIcon).setImageURL("http://oss.vendor.example/images${item?.icon}")
        // base64 is read when the row is tapped, not when it is bound, so a later setBase64 call
        // also applies to rows already on screen without a refresh.
        helper.getView<LinearLayout>(R.id.llOnclick).setOnClickListener {
            AgenWebActivity.start(helper.itemView.context, "http://im.vendor.example:10084/#/${item?.url}?params=${this.base64}", false)
        }
    }

    fun setBase64(params: String) {
        this.base64 = params
    }

}
