/*
 * A LinearLayout that inflates a layout holding a RecyclerView of class labels. When a label's
 * child view is clicked, it marks that position as selected in the adapter and passes the
 * ShopClassBean and its position to a listener. Because the listener is lateinit,
 * setOnTitleItemListener must be called before any click, or the click throws. setData replaces
 * the adapter's list.
 */
package com.brivitor.nongfu.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.LabelClassAdapter
import com.brivitor.nongfu.respository.bean.ShopClassBean

class TitleTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {


    private lateinit var onTitleItemListener: OnTitleItemListener

    var view: View? = null
    lateinit var adapter: LabelClassAdapter
    lateinit var rvLabel: RecyclerView

    init {
        initView()
    }

    fun setOnTitleItemListener(onTitleItemListener: OnTitleItemListener): TitleTypeView {
        this.onTitleItemListener = onTitleItemListener
        return this
    }

    private fun initView() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_title_type_view, this)
        rvLabel = view!!.findViewById(R.id.rvLabel)
        // The apply block stores the new adapter in the adapter field before attaching it, so
        // setData and the click handler can reach it.
        rvLabel.adapter = LabelClassAdapter(null).apply {
            adapter = this
            // Only item child clicks reach this handler. The item at the clicked position is cast
            // to ShopClassBean before it is passed on.
            setOnItemChildClickListener { adapter, clickedView, position ->
                this@TitleTypeView.adapter.setSelectIndex(position)
                val data = adapter.data!![position] as ShopClassBean
                onTitleItemListener.onClickItemListener(data, position)
            }
        }

    }

    interface OnTitleItemListener {
        fun onClickItemListener(data: ShopClassBean, pos: Int)
    }

    fun setData(list: List<ShopClassBean>) {
        adapter.setNewData(list)
    }

}
