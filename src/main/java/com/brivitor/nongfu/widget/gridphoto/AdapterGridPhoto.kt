/*
 * Binds each URL string in the list to one grid cell's ImageView and loads it with a gray rounded
 * placeholder, registering the image so GridPhotoView's child-click listener receives taps.
 */
package com.brivitor.nongfu.widget.gridphoto

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.galvimex.core.extendclass.setImageURL

/**
 * 描述：预览图片-Adapter
 */
class AdapterGridPhoto(datas: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_gridphoto_img, datas) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        // Without this registration, the setOnItemChildClickListener in GridPhotoView would never
        // fire for taps on ivGPImage.
        helper?.addOnClickListener(R.id.ivGPImage)
        val imageView = helper?.getView<ImageView>(R.id.ivGPImage)
        imageView!!.setImageURL(item!!, R.drawable.shape_gray_5radius)
    }

}
