package com.brivitor.nongfu.adapter

import android.util.Log
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.eldanix.base.bean.QDSession
import com.eldanix.base.database.QDSessionDao
import com.brivitor.nongfu.R
import com.brivitor.nongfu.eldanix.util.QDDateUtil
import com.brivitor.nongfu.eldanix.widget.CircleImageView
import com.brivitor.nongfu.eldanix.widget.QDChatSmiley
import com.brivitor.nongfu.view.main.fragment.NewFragment
import com.galvimex.core.extendclass.setImageURL

class AdapterNewItem(data: MutableList<QDSession>?, val fragment: NewFragment) :
    BaseQuickAdapter<QDSession, BaseViewHolder>(R.layout.adapter_new_item, data) {

    override fun convert(helper: BaseViewHolder?, item: QDSession?) {
        val mEasySwipeMenuLayout = helper?.getView<EasySwipeMenuLayout>(R.id.mEasySwipeMenuLayout)

        // The swipe menu is closed before deleting. The session and then its messages are removed
        // by the same id, and the fragment reloads. A thrown exception is only logged, so the row
        // stays in place.
        helper?.getView<TextView>(R.id.tvDelete)?.setOnClickListener {
            mEasySwipeMenuLayout?.resetStatus()
            try {
                QDSessionDao.getInstance().deleteSessionById(item?.id)
                QDSessionDao.getInstance().deleteMessageByGroupId(item?.id)
                fragment?.onRefresh()
            } catch (e: Exception) {
                Log.d("TAG", "convert: ${e.message}")
            }
        }

        // Routes taps on rlNewOnclick to the adapter's item-child click listener.
        helper?.addOnClickListener(R.id.rlNewOnclick)
        when (item?.type) {
            0 -> {
                if (item.icon != null && item.icon != "") {
                    helper?.getView<CircleImageView>(R.id.ivNewIcon)?.setImageURL(item.icon)
                } else {
                    helper?.setImageResource(R.id.ivNewIcon, R.drawable.ic_kefu)
                }
            }
            2 -> {
                helper?.setBackgroundRes(R.id.ivNewIcon, R.drawable.shape_gray_5radius)
            }
        }
        helper?.setText(R.id.tvNewTitle, item?.name)

        // The comparison ignores case. A null msgType does not match, so it falls through to the
        // subject text.
        if (item?.msgType.equals("cancel", true)) {
            helper?.setText(R.id.tvNewSub, "对方撤回了一条消息")
        } else {
            helper?.setText(
                R.id.tvNewSub,
                QDChatSmiley.getInstance(helper?.itemView?.context)
                    .strToSmileyInfo(item?.subject)
            )
        }
        // createTime is divided by 1000 before formatting, e.g. 5000 becomes 5.
        helper?.setText(R.id.tvTime, item?.let { QDDateUtil.getConversationTime(it.createTime / 1000) })
        // A missing point counts as 0. In setGone, true shows the badge and false hides it. Counts
        // above 99 show "99+", e.g. 150 gives "99+" and 99 gives "99".
        var num = item?.point ?: 0
        if (num != 0) {
            helper?.setGone(R.id.tvNewNum, true)
            if (num > 99) {
                helper?.setText(R.id.tvNewNum, "99+")
            } else {
                helper?.setText(R.id.tvNewNum, "$num")
            }
        } else {
            helper?.setGone(R.id.tvNewNum, false)
        }
    }
}
