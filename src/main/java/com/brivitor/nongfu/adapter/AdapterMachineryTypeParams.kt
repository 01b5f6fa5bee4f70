/*
 * Lists machine parameters as name and value rows. Tapping a value does not edit it in place.
 * Instead it tags the tapped view with an input prompt and passes the view, the current value and
 * the row position to the listener the host registered through setOnWatchersListener.
 */
package com.brivitor.nongfu.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.MachineryConfirueBean

/**
 * 新增机械参数
 */
class AdapterMachineryTypeParams(data: MutableList<MachineryConfirueBean>?) :
    BaseQuickAdapter<MachineryConfirueBean,
            BaseViewHolder>(R.layout.adapter_register_type_params, data) {

    override fun convert(helper: BaseViewHolder?, item: MachineryConfirueBean?) {
        helper
            ?.setText(
                R.id.tvSub,
                (item?.name).toString()
            )
            ?.setText(
                R.id.tvEdit,
                (item?.value).toString()
            )

        // The click listener is replaced on every bind, so a recycled row always reports the item
        // it currently shows.
        helper?.getView<TextView>(R.id.tvEdit)?.setOnClickListener {
            // The tag holds an input prompt followed by the parameter name, for the receiver to
            // read from the view.
            it.tag = "请输入${item?.name}"
            // Nothing happens until a listener is set, and adapterPosition is read when the click
            // happens, not when the row was bound.
            mOnWatchersListener?.onClickValueChangeed(
                it, item?.value, helper.adapterPosition
            )
        }
    }

    interface OnWatchersListener {
        fun onClickValueChangeed(view: View, remark: String? = "", position: Int)
    }

    var mOnWatchersListener: OnWatchersListener? = null

    fun setOnWatchersListener(mOnWatchersListener: OnWatchersListener) {
        this.mOnWatchersListener = mOnWatchersListener
    }
}
