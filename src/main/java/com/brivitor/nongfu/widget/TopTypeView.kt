/*
 * Builds a three-item header bar from a layout and fills each item's title from XML attributes.
 * Tapping an item stores its position in index, turns that item green with an up arrow, grays the
 * other two with down arrows, and then reports the position to the listener. disPopwindow applies
 * the stored selection again, but with a down arrow. When a right icon is given, the third item
 * always shows that icon instead of a state arrow.
 */
package com.brivitor.nongfu.widget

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

/**
 * JvmOverloads generates the (Context, AttributeSet) constructor that XML inflation calls.
 */
class TopTypeView @JvmOverloads constructor(mCxt: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(mCxt, attrs, defStyleAttr) {

    private var title1: String = ""
    private var title2 = ""
    private var title3 = ""
    /**
     * Resource id read from param3_right_icon, or 0 when the attribute is absent; 0 makes the
     * third item use the same arrows as the others.
     */
    private var rightIcon:Int?= 0
    /**
     * inflate is called with this as root, so it returns this LinearLayout with the layout's
     * children attached.
     */
    var view: View? = null
    /**
     * Last tapped position, from 0 to 2. It stays 0 until the first tap, so disPopwindow before
     * any tap restyles item 0.
     */
    var index:Int = 0

    init {
        val mTypedArray = mCxt.obtainStyledAttributes(attrs, R.styleable.TopTypeView)
        // All three title attributes must be set in XML; a missing one makes getString return null
        // and the !! throws during construction.
        title1 = mTypedArray.getString(R.styleable.TopTypeView_leftTitle)!!
        title2 = mTypedArray.getString(R.styleable.TopTypeView_centerTitle)!!
        title3 = mTypedArray.getString(R.styleable.TopTypeView_rightTitle)!!
        rightIcon = mTypedArray.getResourceId(R.styleable.TopTypeView_param3_right_icon, 0)
        // Every value is copied into fields before recycle, because the TypedArray must not be
        // read after recycling; initView then uses the copies.
        mTypedArray.recycle()
        initView()
    }

    interface OnTopTypeListener{
        fun onClickItemListener(pos: Int)
    }

    /**
     * Set this before the first tap, or the click handlers throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var onTopTypeListener: OnTopTypeListener
    fun setOnTopTypeListener(onTopTypeListener: OnTopTypeListener):TopTypeView{
        this.onTopTypeListener = onTopTypeListener
        // Returns this so the call can be chained.
        return this
    }

    private var rlParams1: RelativeLayout? = null
    private var tvParams1: TextView? = null
    private var ivParams1: ImageView? = null
    private var rlParams2: RelativeLayout? = null
    private var tvParams2: TextView? = null
    private var ivParams2: ImageView? = null
    private var rlParams3: RelativeLayout? = null
    private var tvParams3: TextView? = null
    private var ivParams3: ImageView? = null

    private fun initView() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_top_type_view, this)
        rlParams1 = view?.findViewById(R.id.rlParams1)
        tvParams1 = view?.findViewById(R.id.tvParams1)
        tvParams1?.run { text = title1 }
        ivParams1 = view?.findViewById(R.id.ivParams1)

        rlParams2 = view?.findViewById(R.id.rlParams2)
        tvParams2 = view?.findViewById(R.id.tvParams2)
        tvParams2?.run { text = title2 }
        ivParams2 = view?.findViewById(R.id.ivParams2)

        rlParams3 = view?.findViewById(R.id.rlParams3)
        tvParams3 = view?.findViewById(R.id.tvParams3)
        tvParams3?.run { text = title3 }
        ivParams3 = view?.findViewById(R.id.ivParams3)
        // A custom right icon replaces the default arrow of the third item
        if((rightIcon != null && rightIcon != 0) || rightIcon == null)
        // With rightIcon 0 the condition is false, and ivParams3 keeps whatever image the layout
        // defines.
        ivParams3?.run { setImageResource(rightIcon!!) }

        // index is set before selectIndex and the callback, so getSelectIndex called inside
        // onClickItemListener already returns the new position; false selects the up arrow.
        rlParams1?.run {
            setOnClickListener {
                index = 0
                selectIndex(0,false)
                onTopTypeListener.onClickItemListener(index)
            }
        }
        rlParams2?.run {
            setOnClickListener {
                index = 1
                selectIndex(1,false)
                onTopTypeListener.onClickItemListener(index)
            }
        }
        rlParams3?.run {
            setOnClickListener {
                index = 2
                selectIndex(2,false)
                onTopTypeListener.onClickItemListener(index)
            }
        }

    }

    /**
     * Changes only the text, not the colors. A position outside 0 to 2 matches no branch and is
     * ignored.
     */
    fun setIndexTitle(title:String,position:Int){
        when(position){
            0-> tvParams1?.run { text = title }
            1-> tvParams2?.run { text = title }
            2-> tvParams3?.run { text = title }
        }
    }

    /**
     * Colors the item at pos green and the other two gray. The green item shows an up arrow while
     * open and a down arrow when isDissmiss is true. For example, pos 1 with isDissmiss true gives
     * a green title and green down arrow on item 2, and gray down arrows on items 1 and 3. Null or
     * any other pos changes nothing.
     */
    private fun selectIndex(pos: Int?,isDissmiss:Boolean) {
        when(pos){
            0 -> {
                tvParams1?.run { setIntColor(R.color.colorGreen) }
                ivParams1?.run { setImageResource(if(isDissmiss) R.mipmap.ic_seek_greentype_down else R.mipmap.ic_seek_greentype_up) }
                tvParams2?.run { setIntColor(R.color.color5c) }
                ivParams2?.run { setImageResource(R.mipmap.ic_seek_graytype_down) }
                // With a custom right icon, item 3 keeps that icon in every state and only its
                // text color follows the selection.
                if((rightIcon != null && rightIcon != 0) || rightIcon == null){
                    tvParams3?.run { setIntColor(R.color.color5c) }
                    ivParams3?.run { setImageResource(rightIcon!!) }
                }else{
                    tvParams3?.run { setIntColor(R.color.color5c) }
                    ivParams3?.run { setImageResource(R.mipmap.ic_seek_graytype_down) }
                }
            }
            1 -> {
                tvParams1?.run { setIntColor(R.color.color5c) }
                ivParams1?.run { setImageResource(R.mipmap.ic_seek_graytype_down) }
                tvParams2?.run { setIntColor(R.color.colorGreen) }
                ivParams2?.run { setImageResource(if(isDissmiss) R.mipmap.ic_seek_greentype_down else R.mipmap.ic_seek_greentype_up) }
                if((rightIcon != null && rightIcon != 0) || rightIcon == null){
                    tvParams3?.run { setIntColor(R.color.color5c) }
                    ivParams3?.run { setImageResource(rightIcon!!) }
                }else{
                    tvParams3?.run { setIntColor(R.color.color5c) }
                    ivParams3?.run { setImageResource(R.mipmap.ic_seek_graytype_down) }
                }
            }
            2 -> {
                tvParams1?.run { setIntColor(R.color.color5c) }
                ivParams1?.run { setImageResource(R.mipmap.ic_seek_graytype_down) }
                tvParams2?.run { setIntColor(R.color.color5c) }
                ivParams2?.run { setImageResource(R.mipmap.ic_seek_graytype_down) }
                // Selecting item 3 with a custom icon turns only its title green; the icon is set
                // to the same resource again.
                if((rightIcon != null && rightIcon != 0) || rightIcon == null){
                    tvParams3?.run { setIntColor(R.color.colorGreen) }
                    ivParams3?.run { setImageResource(rightIcon!!) }
                }else{
                    tvParams3?.run { setIntColor(R.color.colorGreen) }
                    ivParams3?.run { setImageResource(if(isDissmiss) R.mipmap.ic_seek_greentype_down else R.mipmap.ic_seek_greentype_up) }
                }
            }
        }
    }

    /**
     * Returns the stored position without reading view state.
     */
    fun getSelectIndex():Int{
        return index
    }

    /**
     * Keeps the last tapped item highlighted but switches its arrow from up to down.
     */
    fun disPopwindow(){
        selectIndex(index,true)
    }

}
