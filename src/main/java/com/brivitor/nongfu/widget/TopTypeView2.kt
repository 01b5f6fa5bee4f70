/*
 * Shows a row of four tappable slots, each a title with an arrow icon, and tracks which one is
 * selected. The constructor reads three titles and an optional right icon from the TopTypeView XML
 * attributes. initView then inflates the layout, caches each slot's views and wires the click
 * handlers. A click stores the slot number in index, restyles every slot through selectIndex, and
 * then reports index to the listener, so getSelectIndex already returns the new slot inside that
 * callback. disPopwindow replays selectIndex for the stored index with the dismissed flag, which
 * turns the active arrow from up to down.
 */
package com.brivitor.nongfu.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.brivitor.nongfu.R
import com.galvimex.core.extendclass.setIntColor

class TopTypeView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var title1 = ""
    private var title2 = ""
    private var title3 = ""
    private var title4 = ""
    /**
     * Drawable resource id for slot 2; 0 means the attribute was absent, and selectIndex then
     * gives slot 2 the gray and green arrows instead.
     */
    private var rightIcon: Int? = 0
    private var isShowEnd = false
    private var ivParams1: ImageView? = null
    private var ivParams2: ImageView? = null
    private var ivParams3: ImageView? = null
    private var ivParams4: ImageView? = null

    private var tvParams1: TextView? = null
    private var tvParams2: TextView? = null
    private var tvParams3: TextView? = null
    private var tvParams4: TextView? = null
    private var rlParams1: RelativeLayout? = null
    private var rlParams2: RelativeLayout? = null
    private var rlParams3: RelativeLayout? = null
    private var rlParams4: RelativeLayout? = null

    var view: View? = null
    /**
     * Number of the last tapped slot, 0 to 3, written by the click handlers and read by
     * getSelectIndex and disPopwindow.
     */
    var index = 0

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.TopTypeView)

        // The !! makes construction throw unless the XML sets leftTitle, centerTitle and
        // rightTitle.
        title1 = array.getString(R.styleable.TopTypeView_leftTitle)!!
        title2 = array.getString(R.styleable.TopTypeView_centerTitle)!!
        title3 = array.getString(R.styleable.TopTypeView_rightTitle)!!
        rightIcon = array.getResourceId(R.styleable.TopTypeView_rightIcon, 0)
        array.recycle()

        initView()
    }

    /**
     * Must be set through setOnTopTypeListener before any slot is tapped, because each click
     * handler calls it and reading an uninitialized lateinit property throws.
     */
    private lateinit var onTopTypeListener: OnTopTypeListener
    interface OnTopTypeListener {
        fun onClickItemListener(pos: Int)
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setOnTopTypeListener(onTopTypeListener: OnTopTypeListener): TopTypeView2 {
        this.onTopTypeListener = onTopTypeListener
        return this
    }

    /**
     * 初始化
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initView() {
        // Inflating with this as root attaches the layout to this view, so view is this
        // TopTypeView2 itself and the lookups below search its children.
        view = LayoutInflater.from(context).inflate(R.layout.layout_top_type_view2, this)

        rlParams1 = view?.findViewById(R.id.rlParams1)
        tvParams1 = view?.findViewById(R.id.tvParams1)
        ivParams1 = view?.findViewById(R.id.ivParams1)
        tvParams1?.text = title1
        rlParams2 = view?.findViewById(R.id.rlParams2)
        tvParams2 = view?.findViewById(R.id.tvParams2)
        ivParams2 = view?.findViewById(R.id.ivParams2)
        tvParams2?.text = title2

        rlParams3 = view?.findViewById(R.id.rlParams3)
        tvParams3 = view?.findViewById(R.id.tvParams3)
        ivParams3 = view?.findViewById(R.id.ivParams3)

        tvParams3?.text = title3

        // Slot 2 starts with this fixed icon; the first selectIndex call for slots 0 to 2 replaces
        // it with rightIcon or an arrow.
        ivParams3?.setImageResource(R.mipmap.ic_shopping_paixu)

        ivParams4 = view?.findViewById(R.id.ivParams4)
        rlParams4 = view?.findViewById(R.id.rlParams4)
        tvParams4 = view?.findViewById(R.id.tvParams4)
        tvParams4?.text = title4

        // Each handler sets index before calling selectIndex and the listener, so both see the new
        // slot.
        rlParams1?.setOnClickListener {
            index = 0
            selectIndex(0)
            onTopTypeListener.onClickItemListener(index)
        }
        rlParams2?.setOnClickListener {
            index = 1
            selectIndex(1)
            onTopTypeListener.onClickItemListener(index)
        }
        rlParams3?.setOnClickListener {
            index = 2
            selectIndex(2)
            onTopTypeListener.onClickItemListener(index)
        }
        rlParams4?.setOnClickListener {
            index = 3
            selectIndex(3)
            onTopTypeListener.onClickItemListener(index)
        }
    }

    /**
     * Positions outside 0 to 3 match no branch and change nothing.
     */
    fun setIndexTitle(title: String, position: Int) {
        when (position) {
            0 -> {
                tvParams1?.text = title
            }
            1 -> {
                tvParams2?.text = title
            }
            2 -> {
                tvParams3?.text = title
            }
            3 -> {
                tvParams4?.text = title
            }
        }
    }

    /**
     * 选中样式
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun selectIndex(pos: Int? = index, isDissmiss: Boolean? = false) {
        // For slots 0 to 2, the selected slot turns green with the up arrow, or with the green
        // down arrow when isDissmiss is true, and the other slots turn gray with the gray down
        // arrow. For example, selectIndex(1, true) paints slot 1 green with downgreen and slots 0,
        // 2 and 3 gray.
        var up = R.mipmap.ic_seek_greentype_up
        var downgreen = R.mipmap.ic_seek_greentype_down
        var downgray = R.mipmap.ic_seek_graytype_down
        when (pos) {
            0 -> {
                tvParams1?.setIntColor(R.color.colorGreen)
                ivParams1?.setImageResource(if (isDissmiss!!) downgreen else up)
                tvParams2?.setIntColor(R.color.color5c)
                tvParams4?.setIntColor(R.color.color5c)
                ivParams2?.setImageResource(downgray)
                // A nonzero rightIcon keeps slot 2 on that icon whatever is selected, so only its
                // text color follows the selection.
                if (rightIcon != 0) {
                    tvParams3?.setIntColor(R.color.color5c)
                    ivParams3?.setImageResource(rightIcon!!)
                } else {
                    tvParams3?.setIntColor(R.color.color5c)
                    ivParams3?.setImageResource(downgray)
                }
            }
            1 -> {
                tvParams1?.setIntColor(R.color.color5c)
                ivParams1?.setImageResource(downgray)
                tvParams2?.setIntColor(R.color.colorGreen)
                tvParams4?.setIntColor(R.color.color5c)
                ivParams2?.setImageResource(if (isDissmiss!!) downgreen else up)
                if (rightIcon != 0) {
                    tvParams3?.setIntColor(R.color.color5c)
                    ivParams3?.setImageResource(rightIcon!!)
                } else {
                    tvParams3?.setIntColor(R.color.color5c)
                    ivParams3?.setImageResource(downgray)
                }
            }
            2 -> {
                tvParams1?.setIntColor(R.color.color5c)
                tvParams4?.setIntColor(R.color.color5c)
                ivParams1?.setImageResource(downgray)
                tvParams2?.setIntColor(R.color.color5c)
                ivParams2?.setImageResource(downgray)
                if (rightIcon != 0) {
                    tvParams3?.setIntColor(R.color.colorGreen)
                    ivParams3?.setImageResource(rightIcon!!)
                } else {
                    tvParams3?.setIntColor(R.color.colorGreen)
                    ivParams3?.setImageResource(if (isDissmiss!!) downgreen else up)
                }
            }
            // Slot 3 uses its own fixed icon and puts slot 2 back on the same icon initView set,
            // not on rightIcon or an arrow.
            3 -> {
                tvParams1?.setIntColor(R.color.color5c)
                ivParams1?.setImageResource(downgray)
                tvParams2?.setIntColor(R.color.color5c)
                tvParams3?.setIntColor(R.color.color5c)
                ivParams2?.setImageResource(downgray)
                ivParams3?.setImageResource(R.mipmap.ic_shopping_paixu)
                tvParams4?.setIntColor(R.color.colorGreen)
                ivParams4?.setImageResource(R.mipmap.ic_shopping_shaixuan)
            }
        }
    }

    fun getSelectIndex(): Int {
        return index
    }

    /**
     * Keeps the current selection but swaps its up arrow for the green down arrow; for example,
     * index 2 with no rightIcon leaves slot 2 green with downgreen.
     */
    fun disPopwindow() {
        selectIndex(index, true)
    }
}
