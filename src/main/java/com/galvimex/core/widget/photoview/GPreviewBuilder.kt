/*
 * Collects preview settings as extras on one intent and starts the chosen activity with them;
 * GPreviewActivity reads the same keys. Each setter only adds an extra, so they can be chained in
 * any order before start, and a later call with the same key replaces the earlier value. Builders
 * are created only through from.
 */
package com.galvimex.core.widget.photoview

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.galvimex.core.widget.photoview.enitity.ThumbViewInfo

/**
 * 打开图片预览页（GPreviewActivity 或其子类）
 */
class GPreviewBuilder private constructor(private val context: Context) {

    private val intent = Intent()
    private var target: Class<out Activity> = GPreviewActivity::class.java

    fun to(target: Class<out Activity>) = apply { this.target = target }

    /**
     * The list is copied into an ArrayList, the type the parcelable list extra takes.
     */
    fun setData(list: List<ThumbViewInfo>) = apply { intent.putParcelableArrayListExtra(KEY_LIST, ArrayList(list)) }

    fun setSingleData(info: ThumbViewInfo) = setData(listOf(info))

    fun setCurrentIndex(index: Int) = apply { intent.putExtra(KEY_INDEX, index) }

    /** 单击图片关闭预览 */
    fun setSingleFling(singleFling: Boolean) = apply { intent.putExtra(KEY_SINGLE_FLING, singleFling) }

    /**
     * The enum travels as a Serializable extra.
     */
    fun setType(type: IndicatorType) = apply { intent.putExtra(KEY_TYPE, type) }

    fun start() {
        intent.setClass(context, target)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    enum class IndicatorType { Dot, Number }

    companion object {
        internal const val KEY_LIST = "imagePaths"
        internal const val KEY_INDEX = "position"
        internal const val KEY_SINGLE_FLING = "isSingleFling"
        internal const val KEY_TYPE = "type"

        fun from(context: Context) = GPreviewBuilder(context)
    }
}
