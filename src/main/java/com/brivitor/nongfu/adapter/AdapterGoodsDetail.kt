/*
 * Shows a list of image URLs as full-width pictures whose row height follows each picture's aspect
 * ratio. convert starts a Glide bitmap load with a Referer header for each URL and keeps that
 * load's target as a tag on the ImageView. Once the bitmap arrives, fitImage sizes the view and
 * only then is the bitmap shown. The adapter's context must be an Activity, because fitImage casts
 * it to read the screen width.
 */
package com.brivitor.nongfu.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R

class AdapterGoodsDetail(data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_goodsdetail_item, data) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.addOnClickListener(R.id.llGoodsOnclick)
        var imageView = helper?.getView<ImageView>(R.id.ivGoodsDetail)
        (imageView?.getTag(R.id.ivGoodsDetail) as? CustomTarget<*>)?.let { Glide.with(mContext).clear(it) }
        imageView?.setTag(R.id.ivGoodsDetail, Glide.with(mContext)
                .asBitmap()
                .load(GlideUrl(item) { mutableMapOf("Referer" to "https://*.vendor.example") })
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        fitImage(imageView!!, resource.width.toFloat(), resource.height.toFloat())
                        imageView!!.setImageBitmap(resource)
                    }

                    /**
                     * 当取消请求或者在request completed之前清除view时，调用
                     */
                    override fun onLoadCleared(placeholder: Drawable?) {
                        imageView?.setImageDrawable(placeholder)
                    }
                }))
    }


    /**
     * The scale factor is the screen width divided by the picture width, applied to the picture
     * height. For example, a 1080-pixel screen and a 540x800 bitmap give a factor of 2 and a
     * height of 1600. Only the height is changed; the width stays as the layout sets it.
     */
    fun fitImage(imageView: ImageView, picWidth: Float, picHeight: Float) {
        val windowManager = (mContext as Activity).windowManager
        val width: Float = windowManager.defaultDisplay.width.toFloat() / picWidth
        val height: Float = width * picHeight
        //根据原始图片与现实图片的比例来设置图片的现实大小
        val layoutParams =
                imageView.layoutParams
        layoutParams.height = height.toInt()
        imageView.layoutParams = layoutParams
    }


}
