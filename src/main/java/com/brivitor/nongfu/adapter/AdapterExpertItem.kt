/*
 * Binds expert list rows from ExpertSeekBean, but only when the adapter was built with
 * adapter_seek_expert_item2; any other layout passed in is inflated and left unbound. For that
 * layout it fills in the text fields and toggles the rating and type labels. It also colours the
 * role badge by role name. Tapping the row opens ExpertDetailActivity. The online-consult button
 * sends a logged-out user to LoginActivity and refuses to let a user consult themselves.
 */
package com.brivitor.nongfu.adapter

import android.annotation.SuppressLint
import android.widget.RelativeLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.ExpertSeekBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.view.seek.OnlineAndExpertSeekActivity
import com.brivitor.nongfu.view.seek.detail.ExpertDetailActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setVisible

class AdapterExpertItem(resId: Int, data: MutableList<ExpertSeekBean>?) :
    BaseQuickAdapter<ExpertSeekBean, BaseViewHolder>(resId, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: ExpertSeekBean?) {
        if (mLayoutResId == R.layout.adapter_seek_expert_item2) {
            // rlExpertOnclick and tvExpert_Online also get direct listeners further down. A View
            // holds a single OnClickListener, so whichever listener is set last handles the tap.
            helper
                ?.addOnClickListener(R.id.rlExpertOnclick)
                ?.addOnClickListener(R.id.tvExpert_Online)
                ?.addOnClickListener(R.id.tvExpertDoor)
                ?.setText(R.id.tvRole, item?.roleName.toString())
                ?.setText(R.id.tvExpertSeekName, item?.name.toString())
                ?.setText(R.id.tvExpertSeekType, item?.expertTypeName.toString())
                ?.setText(R.id.tvExpertSeekRate, "${item?.ratio ?: "0"}%好评率")
                ?.setText(R.id.tvExpertSeekContent, item?.goodAtField.toString())
                ?.setText(R.id.tvExpertSeekConpany, item?.workingUnit.toString())
                ?.setText(R.id.tvExpertSeekAdress, StringBuilder()
                    .append(item?.sprovinceCode ?: "")
                    .append(item?.scityCode ?: "")
                    .append(item?.sareaCode ?: "").toString())
                ?.getView<RelativeLayout>(R.id.rlExpertOnclick)
                ?.setOnClickListener {
                    ExpertDetailActivity.start(
                        helper.itemView.context,
                        item?.platUserId.toString()
                    )
                }
            // A null ratio swaps in tvExpertSeekRateNo in place of the rate text.
            if (item?.ratio == null) {
                helper?.setGone(R.id.tvExpertSeekRate, false)
                helper?.setGone(R.id.tvExpertSeekRateNo, true)
            } else {
                helper?.setGone(R.id.tvExpertSeekRate, true)
                helper?.setGone(R.id.tvExpertSeekRateNo, false)
            }
            // The type label is switched by emptiness: a null or empty expertTypeName calls
            // setGone, anything else calls setVisible.
            if (item?.expertTypeName.isNullOrEmpty()) {
                helper.getView<TextView>(R.id.tvExpertSeekType).setGone()
            } else {
                helper.getView<TextView>(R.id.tvExpertSeekType).setVisible()
            }

            // Only this exact role name gets the green badge. Every other value gets yellow,
            // including a null roleName, which toString turns into "null".
            if (item?.roleName.toString() == "农业专家") {
                helper.getView<TextView>(R.id.tvRole).setBackgroundResource(R.drawable.shape_green_3radius)
            } else {
                helper.getView<TextView>(R.id.tvRole).setBackgroundResource(R.drawable.shape_yellow_3radius)
            }
            helper.getView<TextView>(R.id.tvExpert_Online).setOnClickListener {
                if (UserLocalData.checkIsLogin()) {
                    // platUserId must be non-null when the button is tapped, because the !! throws
                    // otherwise. The id is compared as a string with the logged-in user's id.
                    if (item?.platUserId!!.toString() == UserLocalData.userId) {
                        ToastUtil.show("自己不能咨询自己")
                        return@setOnClickListener
                    }
                    // Reached only for a logged-in user consulting someone else. The expert's id
                    // is passed as the named expertId argument.
                    OnlineAndExpertSeekActivity.start(
                        helper.itemView.context,
                        0,
                        expertId = item?.platUserId.toString()
                    )
                } else {
                    LoginActivity.start(helper.itemView.context)
                }
            }
            // Unlike the answer adapter, the avatar here is loaded without a placeholder drawable.
            helper.getView<ImageView>(R.id.ivSeekExpertIcon)
                .setImageURL("http://images.cdn-host.example/images" + item?.headImg)
        }

    }
}
