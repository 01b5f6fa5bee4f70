/*
 * Shows titled groups, and each group holds its own nested list of MoreItemBean entries. Every
 * bind creates a new AdapterMoreItem for that group. A child click in any nested list becomes one
 * call to onMoreItemListener, carrying the entry's name, its position within that group, its url
 * and the clicked view. The host sets that listener, either directly or through the companion
 * helper.
 */
package com.brivitor.nongfu.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.MoreBean
import com.brivitor.nongfu.respository.bean.MoreItemBean

/**
 * 模块跟更多公用
 */
class AdapterMore(data: MutableList<MoreBean>?) :
    BaseQuickAdapter<MoreBean, BaseViewHolder>(R.layout.adapter_more, data) {

    override fun convert(helper: BaseViewHolder, item: MoreBean?) {
        helper.setText(R.id.tvItemTitle, item?.title)
        // listvaItem must be non-null or binding throws. toMutableList gives the nested adapter a
        // new list rather than the bean's own.
        val mAdapter =
            AdapterMoreItem(item?.listvaItem!!.toMutableList())
        helper.getView<RecyclerView>(R.id.rvMoreItem).apply {
            adapter = mAdapter
            // This stops the inner RecyclerView from taking nested scroll events, so scrolling is
            // left to the outer list.
            isNestedScrollingEnabled = false
        }
        // This listener is installed on each new nested adapter, so it always refers to the group
        // bound at that moment.
        mAdapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                val bean = adapter.data[position] as MoreItemBean
                // The url is read from the outer item's list at the clicked position and must be
                // non-null, or the click throws.
                onMoreItemListener?.onMoreModularItemListener(
                    bean.name,
                    position,
                    item.listvaItem[position].url!!,
                    view
                )
            }
    }

    interface OnMoreItemListener {

        fun onMoreModularItemListener(
            name: String,
            position: Int,
            url: String,
            view: View
        )

    }

    companion object {
        /**
         * This has the same effect as assigning onMoreItemListener directly. Passing null or
         * leaving out the argument clears the listener.
         */
        fun setOnMoreItemListener(
            adapterMorePage: AdapterMore,
            onMorePageItemListener: OnMoreItemListener? = null
        ) {
            adapterMorePage.onMoreItemListener = onMorePageItemListener
        }
    }

    var onMoreItemListener: OnMoreItemListener? = null
}
