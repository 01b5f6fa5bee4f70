/*
 * Shows the images listed in the intent in a swipeable pager, with a dot row or a counter below
 * them, using the extras GPreviewBuilder writes. Each page is an ImageView that Glide loads,
 * created and removed as the pager asks. The indicator is redrawn on every page change and once
 * after the starting page is set.
 */
package com.galvimex.core.widget.photoview

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.galvimex.core.widget.photoview.enitity.ThumbViewInfo

/**
 * 左右滑动预览图片，底部显示圆点或 "1/3" 指示。
 * 子类可在 setContentLayout 返回布局，预览内容覆盖在该布局之上。
 */
open class GPreviewActivity : Activity() {

    open fun setContentLayout(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = setContentLayout()
        // A subclass layout is set first, and the pager root is added over it below; without one,
        // the root becomes the whole black screen.
        if (layout != 0) setContentView(layout)
        val list = intent.getParcelableArrayListExtra<ThumbViewInfo>(GPreviewBuilder.KEY_LIST) ?: arrayListOf()
        val singleFling = intent.getBooleanExtra(GPreviewBuilder.KEY_SINGLE_FLING, false)
        // Any type other than Number, including a missing extra, gives dots.
        val dot = intent.getSerializableExtra(GPreviewBuilder.KEY_TYPE) != GPreviewBuilder.IndicatorType.Number
        val indicator = TextView(this).apply { setTextColor(Color.WHITE) }
        val pager = ViewPager(this)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = list.size

            // The page object returned by instantiateItem is the ImageView itself.
            override fun isViewFromObject(view: View, any: Any) = view === any

            override fun instantiateItem(container: ViewGroup, position: Int): Any = ImageView(container.context).apply {
                Glide.with(this).load(list[position].url).into(this)
                if (singleFling) setOnClickListener { finish() }
                container.addView(this)
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) = container.removeView(any as View)
        }
        fun showIndicator(position: Int) {
            indicator.text = if (dot) {
                // For example, three images at position 1 show ○ ● ○.
                List(list.size) { if (it == position) "●" else "○" }.joinToString(" ")
            } else {
                "${position + 1}/${list.size}"
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showIndicator(position)
        })
        val root = FrameLayout(this).apply {
            if (layout == 0) setBackgroundColor(Color.BLACK)
            addView(pager)
            addView(indicator, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = 60 })
        }
        if (layout == 0) setContentView(root) else addContentView(root, ViewGroup.LayoutParams(-1, -1))
        // ViewPager reports only page changes, so staying on page 0 fires no onPageSelected; the
        // explicit call fills the indicator in either case.
        pager.currentItem = intent.getIntExtra(GPreviewBuilder.KEY_INDEX, 0)
        showIndicator(pager.currentItem)
    }
}
