/*
 * Wraps a single URL as a ThumbViewInfo that can pass through a Parcel. writeToParcel writes only
 * url, and CREATOR rebuilds the bean through the Parcel constructor, so no other ThumbViewInfo
 * state survives the round trip.
 */
package com.brivitor.nongfu.widget.gridphoto

import android.os.Parcel
import android.os.Parcelable
import com.galvimex.core.widget.photoview.enitity.ThumbViewInfo

class VideaBean : ThumbViewInfo, Parcelable {

    constructor(url: String) : super(url) {
        setUrl(url)
    }

    /**
     * If the parcel holds a null string, this throws.
     */
    constructor(source: Parcel) : this(source.readString()!!)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideaBean> = object : Parcelable.Creator<VideaBean> {
            override fun createFromParcel(source: Parcel): VideaBean {
                return VideaBean(source)
            }

            override fun newArray(size: Int): Array<VideaBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
