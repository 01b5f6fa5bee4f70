/*
 * Shows a three-step guide overlay on top of the screen. The constructor inflates the layout into
 * this view, applies the status bar top padding to each step and hides everything. Calling
 * setStatus(true) then reveals the overlay on step 1. Taps on tvOnclick move through the steps by
 * reading and then incrementing showIndex, and the third tap hides the whole overlay.
 */
package com.brivitor.nongfu.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.brivitor.nongfu.R
import com.galvimex.core.common.StatusBarUtil
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setVisible

class WorkGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {
    var view: View? = null
    /**
     * Counts taps on tvOnclick; the when below reads it before it is incremented.
     */
    var showIndex = 0


    init {
        view = LayoutInflater.from(context).inflate(R.layout.layout_work_guide_view, this)
        StatusBarUtil.setPaddingTop(context, findViewById<ConstraintLayout>(R.id.rlGuide1))
        StatusBarUtil.setPaddingTop(context, findViewById<ConstraintLayout>(R.id.rlGuide2))
        StatusBarUtil.setPaddingTop(context, findViewById<ConstraintLayout>(R.id.rlGuide3))
        // view is this layout itself, so the overlay stays hidden until setStatus(true) is called.
        view?.setGone()

        val rlGuideOnclick: RelativeLayout? = findViewById<RelativeLayout>(R.id.rlGuideOnclick)

        // Swallow touches so the views underneath the guide stay untouchable
        rlGuideOnclick?.setOnTouchListener { _, _ ->  true}

        findViewById<TextView>(R.id.tvOnclick).setOnClickListener {
            // Each tap advances by showIndex: 0 shows rlGuide2, 1 shows rlGuide3, and 2 or more
            // calls setGone on the whole view.
            when (showIndex) {
                0 -> {
                    findViewById<ConstraintLayout>(R.id.rlGuide1).setGone()
                    findViewById<ConstraintLayout>(R.id.rlGuide2).setVisible()
                    findViewById<ConstraintLayout>(R.id.rlGuide3).setGone()
                }
                1 -> {
                    findViewById<ConstraintLayout>(R.id.rlGuide1).setGone()
                    findViewById<ConstraintLayout>(R.id.rlGuide2).setGone()
                    findViewById<ConstraintLayout>(R.id.rlGuide3).setVisible()
                }
                else -> {
                    view?.setGone()
                }
            }
            // Incrementing after the when means the first tap sees 0: taps one, two and three see
            // 0, 1 and 2, and show step 2, show step 3, then hide the overlay.
            showIndex++
        }
    }

    /**
     * 设置是否第一次进入
     */
    fun setStatus(isFirst: Boolean) {
        // True shows only step 1 so the tap sequence starts from the first step; false hides the
        // whole overlay.
        if (isFirst) {
            view?.setVisible()
            findViewById<ConstraintLayout>(R.id.rlGuide1).setVisible()
            findViewById<ConstraintLayout>(R.id.rlGuide2).setGone()
            findViewById<ConstraintLayout>(R.id.rlGuide3).setGone()
        } else {
            view?.setGone()
        }
    }
}
