/*
 * Lays one cover view at a time over the content: a progress panel or an inflated page. Each show
 * call first removes the current cover, so covers replace each other rather than stack. Both hide
 * methods remove whichever cover is showing. Each cover fills the layout and is raised above the
 * other children.
 */
package com.galvimex.core.widget.loadlayout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

/**
 * 在内容上覆盖加载中、错误或空页面；同一时间只有一个覆盖层。
 * showOtherView 的布局：点击空白处回调刷新，tag 为 "refresh"、"goMain"、"goShop" 的视图回调对应方法。
 */
class LoadingRelativeLayout(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    private var cover: View? = null
    private var listener: CallBackListener? = null

    fun setCallBackListener(listener: CallBackListener) {
        this.listener = listener
    }

    /** 半透明加载层，内容仍可见 */
    fun showLoading() = showCover(progress(0x33000000))

    fun hideLoading() = hideCover()

    /** 整页加载 */
    fun showLoadingView() = showCover(progress(Color.WHITE))

    fun hideLoadingView() = hideCover()

    fun showOtherView(layoutId: Int) {
        val view = LayoutInflater.from(context).inflate(layoutId, this, false)
        // The listener is read at click time, so one set after the page is shown still receives
        // the clicks.
        view.setOnClickListener { listener?.onClickRefreshListener() }
        view.findViewWithTag<View>("refresh")?.setOnClickListener { listener?.onClickRefreshListener() }
        view.findViewWithTag<View>("goMain")?.setOnClickListener { listener?.onClickGoMainListener() }
        view.findViewWithTag<View>("goShop")?.setOnClickListener { listener?.onClickGoShopListener() }
        showCover(view)
    }

    private fun progress(background: Int) = FrameLayout(context).apply {
        setBackgroundColor(background)
        // A clickable panel consumes touches, so the content below cannot be tapped while loading.
        isClickable = true
        addView(ProgressBar(context), FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    private fun showCover(view: View) {
        hideCover()
        cover = view
        // An elevation of 100 keeps the cover above children that have their own elevation.
        view.translationZ = 100f
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun hideCover() {
        cover?.let { removeView(it) }
        cover = null
    }

    interface CallBackListener {
        fun onClickRefreshListener()
        fun onClickGoMainListener()
        fun onClickGoShopListener()
    }
}
