/*
 * Shows a checkable agreement line in which one character range is drawn in link style but does
 * nothing when tapped. initMultipleAgreement applies the span and the view styling. Unlike the
 * sibling widget, it sets no click listener, so this class never changes the checked state itself.
 * toAgreement is the separate entry point that opens the agreement screen for a given id through
 * AgreeActivity.start.
 */
package com.brivitor.nongfu.widget

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.CheckedTextView
import androidx.core.content.ContextCompat
import com.brivitor.nongfu.R
import com.brivitor.nongfu.view.register.AgreeActivity
import com.galvimex.core.common.SizeUtil
import com.galvimex.core.extendclass.setDrawable

class AgreementViewTwo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CheckedTextView(context, attrs, defStyleAttr) {

    var activity: Activity? = null
    var mClickHandled: Boolean? = true
    var id: String? = null

    /**
     * 填充协议内容
     */
    fun initMultipleAgreement(
        content: String? = "",
        startIndex: Int? = 0,
        endIndex: Int? = content!!.length
    ) {
        // The index defaults read content, so content must be non-null whenever an index is
        // omitted. With "abc" and no indices, the span covers 0..3.
        val spanString = SpannableString(content)
        val onClickableSpan = OnClickableSpan()
        spanString.setSpan(
            onClickableSpan,
            startIndex!!,
            endIndex!!,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        setDrawable(
            R.drawable.select_check,
            SizeUtil.Dp2Px(context, 12f).toInt()
        )
        setLinkTextColor(ContextCompat.getColor(context, R.color.colorWhite))
        setPadding(SizeUtil.Px2Dp(context, 30f).toInt(), 0, 0, 0)
        setTextSize(SizeUtil.Px2Sp(context, 12f))
        text = spanString;
        includeFontPadding = false
        // LinkMovementMethod is what delivers taps on the span to its onClick.
        movementMethod = LinkMovementMethod.getInstance();
    }

    inner class OnClickableSpan : ClickableSpan() {
        /**
         * Left empty, so the span only restyles its range of text.
         */
        override fun onClick(widget: View) {
            // 只改变显示样式，点击不做处理
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false //去掉下划线
            // Because this runs after super, the range takes colorOptD instead of the colour given
            // through setLinkTextColor.
            ds.color = ContextCompat.getColor(context, R.color.colorOptD);
        }
    }

    fun toAgreement(activity: Activity, id: String) {
        AgreeActivity.start(activity, id)
    }

    companion object {
        const val TAG = "AgreementView"
    }
}
