/*
 * Renders a checkable line of agreement text in which one or two character ranges act as links,
 * each opening a web page for its own url. initMultipleAgreement builds the spanned text, styles
 * the view, and installs both the check-toggling click listener and LinkMovementMethod, so the
 * links respond only after it has run. OnClickableSpan and the view share mClickHandled. A link
 * tap sets it, and the view's listener then clears it instead of flipping the checked state, so
 * tapping a link does not tick the box.
 */
package com.brivitor.nongfu.widget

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
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.galvimex.core.common.SizeUtil
import com.galvimex.core.extendclass.setDrawable

class AgreementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CheckedTextView(context, attrs, defStyleAttr) {

    var mClickHandled: Boolean? = false

    /**
     * 填充协议内容
     */
    fun initMultipleAgreement(
        content: String? = "",
        startIndex: Int? = 0,
        endIndex: Int? = content!!.length,
        url: String? = "http://agreement.example:10084/#/pages/index/outLink?id=4",
        isMultiple: Boolean = false,
        startIndex2: Int? = content!!.length / 2,
        endIndex2: Int? = content!!.length,
        url2: String? = "http://agreement.example:10084/#/pages/index/outLink?id=4"
    ) {
        // The index defaults read content, so content must be non-null whenever an index is left
        // out. With content "ab cd" (length 5), the defaults give a first span over 0..5 and, when
        // isMultiple is set, a second span over 2..5.
        val spanString = SpannableString(content)
        val onClickableSpan = OnClickableSpan(url!!)
        spanString.setSpan(
            onClickableSpan,
            startIndex!!,
            endIndex!!,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        // The second range is added only when isMultiple is true; otherwise url2 and its indices
        // are ignored. The two ranges may overlap.
        if (isMultiple) {
            val onClickableSpan1 = OnClickableSpan(url2!!)
            spanString.setSpan(
                onClickableSpan1,
                startIndex2!!,
                endIndex2!!,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        setDrawable(
            R.drawable.select_check,
            SizeUtil.Dp2Px(context, 12f).toInt()
        )
        setLinkTextColor(ContextCompat.getColor(context, R.color.colorWhite))
        setPadding(SizeUtil.Px2Dp(context, 30f).toInt(), 0, 0, 0)
        setTextSize(SizeUtil.Px2Sp(context, 12f))
        text = spanString;
        includeFontPadding = false
        // A plain tap on the text toggles the check, while a tap that a link has already handled
        // only resets the flag.
        setOnClickListener {
            if (mClickHandled == true) {
                mClickHandled = false
            } else {
                isChecked = !isChecked
            }
        }
        movementMethod = LinkMovementMethod.getInstance();
    }

    /**
     * 内置的ClickableSpan,url为需要加载的h5链接地址
     */
    inner class OnClickableSpan(val url: String) : ClickableSpan() {
        /**
         * Sets the shared flag before starting the page, so the view's click listener skips its
         * toggle for this tap.
         */
        override fun onClick(widget: View) {
            // 点击事件处理
            mClickHandled = true
            AgenWebActivity.start(context, url, false)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false //去掉下划线
            // Because this runs after super, the span's colour comes from colorOptD and replaces
            // the colour given through setLinkTextColor.
            ds.color = ContextCompat.getColor(context, R.color.colorOptD);
        }
    }

    companion object {
        const val TAG = "AgreementView"
    }
}
