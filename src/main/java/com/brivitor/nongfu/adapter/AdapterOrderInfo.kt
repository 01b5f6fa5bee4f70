/*
 * Renders one counter tile per entry, with a badge number, a name, and a text colour and tinted
 * card background both derived from fontColor. A tap opens a web page whose path is the item's url
 * with the stored base64 string as params, read at tap time.
 */
package com.brivitor.nongfu.adapter

import android.graphics.Color
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.TowItemBean
import com.brivitor.nongfu.view.webview.AgenWebActivity

class AdapterOrderInfo(newtworkId: List<TowItemBean>?) : BaseQuickAdapter<TowItemBean,BaseViewHolder>(R.layout.adapter_orderinfo,newtworkId){
    var type = 0

    private var base64 = ""

    override fun convert(helper: BaseViewHolder, item: TowItemBean?) {

        // Any exception, such as a non-numeric num or a null fontColor, silently ends binding for
        // that row and leaves later views unset.
        try {
            val linearLayout = helper.getView<LinearLayout>(R.id.llOnclick)

            linearLayout.setOnClickListener {
                AgenWebActivity.start(helper.itemView.context, "http://im.shop.example:10084/#/${item?.url}?params=${base64}", false)
            }


                // Null or empty shows 0, and values over 99 are capped, so "150" shows 99+.
                if (item?.num.isNullOrEmpty()) {
                    helper.setText(R.id.tvNum,"0")
                } else if (item?.num!!.toInt() > 99) {
                    helper.setText(R.id.tvNum,"99+")
                } else {
                    helper.setText(R.id.tvNum,"${item.num}")
                }



            helper.setText(R.id.tvName,"${item?.name}")
                .setTextColor(R.id.tvNum, Color.parseColor(item?.fontColor?.let { if (it.length == 9 && it.startsWith("#15")) "#" + it.substring(3) else it }
                ))

            // Rebuilt as #15RRGGBB, an ARGB value with alpha 0x15, so "#FF0000" gives "#15FF0000"
            // and an already prefixed value is not prefixed twice.
            helper.getView<CardView>(R.id.mMaterialCardView).setCardBackgroundColor(Color.parseColor("#15"+item?.fontColor?.replace("#", "")?.let { if (it.length == 8 && it.startsWith("15")) it.substring(2) else it }))

        }catch (e : Exception){

        }

    }

    fun setBase64(params: String) {
        base64 = params
    }


}
