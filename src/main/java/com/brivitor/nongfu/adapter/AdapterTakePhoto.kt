/*
 * Shows picked photos or videos next to an add tile, chosen by each PhotoBean's type: type 0 is
 * the add tile and any other type is a chosen file. The add text, icon and background come from
 * the constructor, which has defaults. The picture, add tile and delete button are child click
 * targets for the caller. maxNum limits how many entries may exist before the add tile hides, and
 * setMaxCount changes it and rebinds all rows.
 */
package com.brivitor.nongfu.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitor.nongfu.R
import com.brivitor.nongfu.widget.photoview.PhotoBean
import com.galvimex.core.common.FileUtils

class AdapterTakePhoto(
    resId: Int,
    data: MutableList<PhotoBean>?,
    private val addTxt: String? = "上传营业执照",
    val icon: Int? = R.mipmap.ic_register_zhizhao,
    val background: Int? = R.drawable.shap_spuare_white_5radius
) : BaseQuickAdapter<PhotoBean, BaseViewHolder>(resId, data) {

    //设置数据的最大值
    var maxNum: Int = 9

    override fun convert(helper: BaseViewHolder?, item: PhotoBean?) {
        helper?.addOnClickListener(R.id.ivPicktrue)?.addOnClickListener(R.id.rlAddPicktrue)?.addOnClickListener(R.id.ivDelete)

        when (item?.type) {
            //0:表示为拍照或者选择照片
            0 -> {
                helper?.setGone(R.id.mcvPicktrue, false)
                    ?.setGone(R.id.rlAddPicktrue, true)
                    ?.setText(R.id.tvAddTxt, addTxt!!)
                    ?.setBackgroundRes(R.id.rlAddPicktrue, background!!)
                    ?.setImageResource(R.id.ivAddPicktrue, icon!!)
                    data.let {
                        // The add tile is itself in data, so with maxNum 9 the tile hides once
                        // data holds 10 entries, that is, nine chosen files.
                        if (it.size >= maxNum + 1) helper?.setGone(R.id.rlAddPicktrue, false)
                        else helper?.setGone(R.id.rlAddPicktrue, true)
                    }
            }
            else -> {
                helper?.setGone(R.id.mcvPicktrue, true)
                    ?.setGone(R.id.rlAddPicktrue, false)
                val tvPicktrue: ImageView? = helper?.getView<ImageView>(R.id.ivPicktrue)
                val localPath = item!!.file!!.path
                // Paths ending in mp4 load a video thumbnail and show the play overlay; other
                // files load directly and hide the overlay, which resets recycled rows.
                if (localPath.endsWith("mp4")) {
                    //更换为视频显示
                    val videoThumb = FileUtils.getVideoThumb(localPath)
                    helper?.setGone(R.id.ivPlay, true)
                    Glide.with(helper?.itemView?.context!!).load(videoThumb).dontAnimate().into(tvPicktrue!!)
                } else {
                    helper?.setGone(R.id.ivPlay, false)
                    Glide.with(helper?.itemView?.context!!).load(item.file!!).dontAnimate().into(tvPicktrue!!)
                }
            }
        }
    }

    fun setMaxCount(maxCount: Int) {
        maxNum = maxCount
        notifyDataSetChanged()
    }
}
