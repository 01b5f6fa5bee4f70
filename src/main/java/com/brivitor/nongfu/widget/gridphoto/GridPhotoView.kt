/*
 * Shows a list of media URLs in one of two layouts: a single standalone image, with a play icon
 * when the suffix is not an image type, or a three-column grid for several items. setData prefixes
 * relative paths, chooses the layout and feeds the adapter. Taps open ImageLookActivity for a
 * video, a single picture or the whole list. isvidea carries the single item's type from setData
 * to the click handler.
 */
package com.brivitor.nongfu.widget.gridphoto

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.widget.ItemOffsetDecoration
import com.brivitor.nongfu.widget.previewpic.ImageLookActivity
import com.galvimex.core.common.LogUtil
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setVisible

/**
 * 描述：九宫格展示图片-View封装
 */
class GridPhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var view: View

    private lateinit var mGridPhotoRecycler: RecyclerView
    private lateinit var rlGridPhotoView: RelativeLayout
    private lateinit var rlOnlyImage: RelativeLayout
    private lateinit var ivPlay: ImageView
    private lateinit var ivPicView: ImageView
    /**
     * Only the single-item branch of setData assigns this, so a multi-item call leaves the
     * previous value in place while ivPicView is hidden.
     */
    private var isvidea = false

    private val adapterGridPhoto by lazy {
        AdapterGridPhoto(null)
    }

    init {
        // Runs during construction, so every lateinit view is bound before setData can be called.
        initView()
    }

    @SuppressLint("WrongViewCast")
    private fun initView() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_gridphoto, this)

        mGridPhotoRecycler = view.findViewById(R.id.mGridPhotoRecycler)
        ivPicView = view.findViewById(R.id.ivPicView)
        ivPlay = view.findViewById(R.id.ivPlay)
        rlGridPhotoView = view.findViewById(R.id.rlGridPhotoView)
        rlOnlyImage = view.findViewById(R.id.rlOnlyImage)

        val layoutManager = GridLayoutManager(context, 3)
        mGridPhotoRecycler.layoutManager = layoutManager
        val itemDecoration = ItemOffsetDecoration(20, 20)
        mGridPhotoRecycler.addItemDecoration(itemDecoration)
        mGridPhotoRecycler.adapter = adapterGridPhoto

        // The tag holds the URL stored by setData, and the cast requires this view to be inflated
        // with an Activity context.
        ivPicView.setOnClickListener {
            if (isvidea) {
                //播放视频
                ImageLookActivity.startPreViewVidea(context as Activity, it.tag.toString())
            } else {
                ImageLookActivity.startPreViewPicture(context as Activity, null, it.tag.toString())
            }
        }

        adapterGridPhoto?.setOnItemChildClickListener { adapter, view, position ->

            val data = ArrayList(adapter.data as List<String>)
            ImageLookActivity.startPreViewPictureStr(context as Activity, data, position)
        }
    }

    fun setData(list: MutableList<String>? = null) {
        // For null or empty input, rlGridPhotoView gets setGone and the adapter data is left
        // unchanged.
        if (list.isNullOrEmpty()) {
            rlGridPhotoView.setGone()
            return
        }
        rlGridPhotoView.setVisible()
        //处理，不带有HTTP的，需要手动拼接路径
        list.forEachIndexed { index, s ->
            if (!s.startsWith("http")) {
                list[index] = "http://files.example/images$s"
            }
        }

        // With two or more items the grid is shown; with exactly one, the standalone image is
        // shown instead.
        if (list.size > 1) {
            mGridPhotoRecycler.setVisible()
            rlOnlyImage.setGone()
        } else if (list.size == 1) {
            rlOnlyImage.setVisible()
            mGridPhotoRecycler.setGone()
            isImage(list[0]).run { LogUtil.d("IMG", this.toString()) }
            // For example, "PHOTO.PNG" hides the play icon, while "clip.mp4" sets isvidea and
            // shows it.
            if (isImage(list[0])) {
                isvidea = false
                ivPlay.setGone()
            } else {
                isvidea = true
                ivPlay.setVisible()
            }
            ivPicView.tag = list[0]
            ivPicView.setImageURL(list[0])
        }
        // The adapter receives the list even in the single-item case, where the grid stays hidden.
        adapterGridPhoto.setNewData(list)
    }

    /**
     * The match ignores case and is suffix-only, so a trailing query string counts as video.
     */
    fun isImage(type: String): Boolean {
        // The suffix list is rebuilt on every call, and the first matching suffix returns true.
        val filter = ArrayList(listOf(".jpg", ".jpeg", ".png", ".bmp", ".gif", ".webp"))
        filter.forEach {
            if (type.endsWith(it, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

}
