/*
 * Carries one media path across intents as a Parcelable that writes only the path; url reads it
 * and setUrl replaces it. Unparcelling always creates the base class, so a subclass's fields are
 * not carried.
 */
package com.galvimex.core.widget.photoview.enitity

import android.os.Parcel
import android.os.Parcelable

/**
 * 预览的一张图片或一个视频（本地路径或网址）
 */
open class ThumbViewInfo(private var path: String) : Parcelable {

    val url: String get() = path

    fun setUrl(url: String) {
        path = url
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(path)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ThumbViewInfo> {
            override fun createFromParcel(source: Parcel) = ThumbViewInfo(source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<ThumbViewInfo>(size)
        }
    }
}
