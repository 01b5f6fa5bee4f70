/*
 * A RadioGroup that builds its radio buttons from bean lists and lays them out in wrapping rows.
 * setUnitData fills one group with units. Clicking a unit fills a child group with that unit's
 * specs through setSpecData and notifies the unit listener, and spec clicks notify the spec
 * listener. Each fill removes the old buttons and preselects one button with performClick.
 * onMeasure and onLayout place the children left to right and start a new row when the next child
 * would pass the width.
 */
package com.brivitor.nongfu.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.MapBean
import com.brivitor.nongfu.respository.bean.X
import com.galvimex.core.common.LogUtil
import kotlin.jvm.internal.Ref

class RadioGroupView(context: Context, attrs: AttributeSet?) : RadioGroup(context, attrs) {

    private var callBackSpecListener: CallBackSpecListener? = null
    private var callBackUnitListener: CallBackUnitListener? = null


    fun setUnitData(list: ArrayList<MapBean>?, childRadioGroup: RadioGroupView, unit: String? = "", mxsId: String? = "") {
        // The captured copy holds the requested spec id only for the first unit click. After that
        // it is cleared, so a later unit click preselects that unit's first spec.
        var mxsIds = mxsId
        this.removeAllViews()
        this.clearCheck()
        if (list != null) {
            for ((i, data) in list.withIndex()) {
                this.orientation = HORIZONTAL
                val radioButton: RadioButton = LayoutInflater.from(context).inflate(R.layout.layout_shop_flowtag, this, false) as RadioButton
                radioButton.text = data.unit
                // Ids are list indices, so they are unique within one group but repeat between the
                // unit group and the child group.
                radioButton.id = i
                radioButton.setOnClickListener {
                    childRadioGroup.setSpecData(data.list, mxsIds)
                    mxsIds = ""
                    callBackUnitListener?.onClickUnitListener(list, i)
                    LogUtil.i("TAG", "setUnitData-$i")
                }
                // The preselected unit is clicked before addView. Its listener fills the child
                // group at once, and the button joins this group already checked.
                if (unit == null || unit.isEmpty()) {
                    if (i == 0) {
                        radioButton.performClick()
                    }
                } else {
                    if (unit == data.unit) {
                        radioButton.performClick()
                    }
                }
                this.addView(radioButton)
            }
        }
    }

    private fun setSpecData(list: ArrayList<X>?, mxsId: String? = "") {
        this.removeAllViews()
        this.clearCheck()
        if (list != null) {
            for ((i, child) in list.withIndex()) {
                this.orientation = HORIZONTAL
                val radioButton: RadioButton = LayoutInflater.from(context).inflate(R.layout.layout_shop_flowtag, this, false) as RadioButton
                // A null amount throws here. An amount below 2 shows only the model name, while an
                // amount of 3 gives the name followed by "x3".
                if (child.amount!! < 2) {
                    radioButton.text = child.modelName
                } else {
                    radioButton.text = child.modelName + "x" + child.amount
                }
                radioButton.id = i
                radioButton.setOnClickListener {
                    LogUtil.i("TAG", "setSpecData-$i")
                    callBackSpecListener?.onClickSpecListener(list, i)
                }
                // With no id given, the first spec is clicked. Otherwise the spec whose id equals
                // mxsId is clicked, and if none matches, nothing is preselected.
                if (mxsId == null || mxsId.isEmpty()) {
                    if (i == 0) {
                        radioButton.performClick()
                    }
                } else {
                    if (child.id == mxsId) {
                        radioButton.performClick()
                    }
                }
                this.addView(radioButton)
            }
        }
    }

    interface CallBackSpecListener {
        fun onClickSpecListener(data: ArrayList<X>, position: Int)
    }

    interface CallBackUnitListener {
        fun onClickUnitListener(list: ArrayList<MapBean>, position: Int)
    }

    companion object {
        /**
         * Refills the child group without a spec id, so its first spec is auto-clicked, then
         * notifies the group's unit listener.
         */
        fun onItemClick(group: RadioGroupView, bean: MapBean, ref: Ref.ObjectRef<RadioButton?>, child: RadioGroupView,
                        list: ArrayList<MapBean>, index: Int, v: View) {
            child.setSpecData(bean.list)
            group.callBackUnitListener?.onClickUnitListener(list, index)
        }
    }

    fun setOnSpecClickListener(callBackSpecListener: CallBackSpecListener) {
        this.callBackSpecListener = callBackSpecListener
    }

    fun setOnUnitClickListener(callBackUnitListener: CallBackUnitListener) {
        this.callBackUnitListener = callBackUnitListener
    }

    /**
     * Worked example: the width is 300, padding is 0 and three children are each 120 wide. The
     * first two share a row (240). The third would reach 360, so the row wraps: width becomes 240
     * and the first row's height is added. At the last child, its row height is added too. Unless
     * the spec mode is EXACTLY, the result is 240 wide with two rows.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        var width = 0
        var height = 0
        var lineWidth = 0
        var lineHeight = 0
        val cCount = childCount
        for (i in 0 until cCount) {
            val child = getChildAt(i)
            val lp: MarginLayoutParams = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            if (lineWidth + childWidth + paddingLeft + paddingRight > MeasureSpec.getSize(widthMeasureSpec)) {
                width = Math.max(lineWidth, width)
                lineWidth = childWidth
                height += lineHeight
                lineHeight = childHeight
            } else {
                lineWidth += childWidth
                lineHeight = Math.max(lineHeight, childHeight)
            }
            if (i == cCount - 1) {
                width = Math.max(lineWidth, width)
                height += lineHeight
            }
        }
        setMeasuredDimension(
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) MeasureSpec.getSize(
                widthMeasureSpec
            ) else width + paddingLeft + paddingRight,
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) MeasureSpec.getSize(
                heightMeasureSpec
            ) else height + paddingTop + paddingBottom
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val cCount = getChildCount()
        var cWidth = 0
        var cHeight = 0
        var lineHeight = 0
        var top = paddingTop
        var left = paddingLeft
        //遍历每个子元素
        for (i in 0 until cCount) {
            val child: View = getChildAt(i)
            cWidth = child.measuredWidth
            cHeight = child.measuredHeight
            val lp = child.layoutParams as MarginLayoutParams
            // r - l is the group's own width, and the wrap test matches onMeasure, so the laid-out
            // rows agree with the measured height.
            if (cWidth + lp.leftMargin + lp.rightMargin + left + paddingRight > r - l) {
                left = paddingLeft
                top += lineHeight
                lineHeight = getChildAt(i).measuredHeight + lp.topMargin + lp.bottomMargin
            } else {
                lineHeight = Math.max(lineHeight, cHeight + lp.topMargin + lp.bottomMargin)
            }

            //摆放子元素
            val lc = left + lp.leftMargin
            val tc = top + lp.topMargin
            val rc = lc + cWidth
            val bc = tc + cHeight
            child.layout(lc, tc, rc, bc)
            left += cWidth + lp.leftMargin + lp.rightMargin
        }
    }
}
