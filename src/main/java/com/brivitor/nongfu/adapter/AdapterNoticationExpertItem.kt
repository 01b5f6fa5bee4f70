/*
 * Fills one expert row with its role, name, type, field and work-unit text, a role badge colour
 * and a remote avatar. Tapping the row opens the expert detail screen for that entry's platUserId.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.NoticationExpertBean
import com.brivitor.nongfu.view.seek.detail.ExpertDetailActivity
import com.galvimex.core.extendclass.setImageURL

class AdapterNoticationExpertItem(data: MutableList<NoticationExpertBean>?) :
    BaseQuickAdapter<NoticationExpertBean, BaseViewHolder>(
        R.layout.adapter_seek_noticationexpert_item,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: NoticationExpertBean?) {
        // Each value goes through a string template, so a null item or field shows as the text
        // "null", not as blank.
        helper?.setText(R.id.tvRole, "${item?.roleName}")
            ?.setText(R.id.tvExpertSeekName, "${item?.trueName}")
            ?.setText(R.id.tvExpertSeekType, "${item?.typeName}")
            ?.setText(R.id.tvExpertSeekContent, "${item?.fieldName}")
            ?.setText(R.id.tvExpertSeekConpany, "${item?.workingUnit}")
            ?.getView<RelativeLayout>(R.id.rlExpertOnclick)
            ?.setOnClickListener {
                // The lambda captures this bind's item, so a recycled row opens the expert it
                // currently shows.
                ExpertDetailActivity.start(helper.itemView.context, "${item?.platUserId}")
            }

        // Only an exact match on this role text gets the green badge. Any other role, including a
        // null one (compared as "null"), gets yellow.
        if ("${item?.roleName}" == "农业专家") {
            helper.getView<TextView>(R.id.tvRole).setBackgroundResource(R.drawable.shape_green_3radius)
        } else {
            helper.getView<TextView>(R.id.tvRole).setBackgroundResource(R.drawable.shape_yellow_3radius)
        }
        // The avatar URL is a fixed prefix with headImg appended as it is. A null headImg appends
        // "null".
        helper.getView<ImageView>(R.id.ivSeekExpertIcon)
            .setImageURL("http://oss.agri-portal.example/images" + item?.headImg)
    }
}
