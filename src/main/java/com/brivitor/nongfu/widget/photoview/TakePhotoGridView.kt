/*
 * Shows picked photos and videos in a three-column grid that does not scroll, and reports what the
 * user picked. All state lives in list: entries of type 0 are the add tile, created once with no
 * file, while entries of any other type, or of null type, are real media. New media is inserted at
 * index 0, so it always lands ahead of the add tile. Callers add media with addListPicture or
 * addVideo, read paths with getData, and check isCanUpload before submitting. Taps in the grid
 * preview media, open the sheet given to setBottomSheet, or delete entries and report back through
 * OnDeleteClickListener.
 */
package com.brivitor.nongfu.widget.photoview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterTakePhoto
import com.brivitor.nongfu.widget.previewpic.ImageLookActivity
import com.galvimex.core.common.LogUtil
import com.galvimex.core.common.ToastUtil

import java.io.File

class TakePhotoGridView : RelativeLayout {
    var view: View? = null
    var takeRecyclerView: RecyclerView? = null
    /**
     * Built in initView around the same list object, so changes to list appear once setNewData is
     * called.
     */
    private lateinit var adapterTakePhoto: AdapterTakePhoto

    /**
     * Rebuilt on every preview tap to hold just the non-null files, so its indices match grid
     * positions while the add tile sits last.
     */
    var arrays = ArrayList<File>()
    private var dataList: MutableList<String> = java.util.ArrayList<String>()
    var bottomSheetDialog: MaterialDialog? = null

    var deleteClickListener: OnDeleteClickListener? = null
    /**
     * JvmName keeps this from clashing on the JVM with the setter generated for
     * deleteClickListener.
     */
    @JvmName("putDeleteClickListener") fun setDeleteClickListener(l: OnDeleteClickListener) { deleteClickListener = l }

    var list: ArrayList<PhotoBean>? = null

    fun setBottomSheet(mbottom: MaterialDialog?) {
        this.bottomSheetDialog = mbottom
    }

    constructor(context: Context?) : super(context) {
        initView(context)
    }

    /**
     * Defaults for the add tile's text, icon and background; the attribute constructor may
     * override them before initView hands them to the adapter.
     */
    var addT = "上传营业执照"
    var icon = R.mipmap.ic_register_zhizhao
    var background = R.drawable.shap_spuare_white_5radius

    /**
     * 添加自定义样式
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

        // Attributes are read before initView because the adapter receives addT, icon and
        // background only when it is created.
        val types = context!!.obtainStyledAttributes(attrs, R.styleable.TakePhotoGridView)
        try {
            //获取自定义的属性
            addT = types.getString(R.styleable.TakePhotoGridView_Info) ?: addT
            icon = types.getResourceId(R.styleable.TakePhotoGridView_icon, R.mipmap.ic_register_zhizhao)
            background = types.getResourceId(R.styleable.TakePhotoGridView_backgroundTake, R.drawable.shap_spuare_white_5radius)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            //回收资源
            types.recycle()
        }
        initView(context)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context?) {
        // Starts with a single type-0 entry without a file, which serves as the add tile.
        list = arrayListOf(PhotoBean())
        view = LayoutInflater.from(context).inflate(R.layout.layout_takephotoview, this)
        takeRecyclerView = view?.findViewById(R.id.takeRecyclerView)
        takeRecyclerView?.isNestedScrollingEnabled = false
        if (takeRecyclerView != null) {
            val staticSlidGridLayoutManager =
                StaticSlidGridLayoutManager(context, 3)
            // Scrolling is turned off together with nested scrolling, so the grid itself never
            // scrolls.
            staticSlidGridLayoutManager.setScrollEnabled(false)
            takeRecyclerView?.setLayoutManager(staticSlidGridLayoutManager)
        }
        adapterTakePhoto = AdapterTakePhoto(R.layout.adapter_taokephoto_grid, list, addT, icon, background)
        takeRecyclerView?.adapter = adapterTakePhoto
        adapterTakePhoto.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val lists = adapter!!.data as ArrayList<PhotoBean>
                when (view!!.id) {
                    R.id.ivPicktrue -> {

                        // Rebuilt each time so that additions and deletions since the last tap are
                        // reflected.
                        arrays.clear()
                        deleteClickListener?.onUploadPic()
                        lists.mapNotNullTo(arrays) { photo -> photo.file }
                        // Example: with list [a.jpg, b.mp4, add tile], tapping position 1 gives
                        // arrays[1] = b.mp4, so the video preview opens instead of the picture
                        // pager.
                        if(arrays[position]!!.path.endsWith("mp4")){
                            ImageLookActivity.startPreViewVidea(context as Activity, arrays[position]!!.path)
                        }else{
                            ImageLookActivity.startPreViewPicture(context as Activity, arrays, position)
                        }
                    }
                    R.id.rlAddPicktrue -> {
                        // The sheet comes from setBottomSheet; onUploadPic is notified before it
                        // shows.
                        if (bottomSheetDialog != null) {
                            deleteClickListener?.onUploadPic()
                            bottomSheetDialog?.show()
                        } else {
                            ToastUtil.show("您还未初始化拍摄Bottom")
                        }
                    }
                    R.id.ivDelete -> {
                        list?.removeAt(position)
                        adapterTakePhoto.setNewData(list)
                        // Reports the count without the add tile: the add tile plus three photos,
                        // minus one deleted, leaves size 3, so onDelete receives 2.
                        deleteClickListener?.onDelete(list!!.size - 1)
                    }
                }
            }
        })
    }

    /**
     * 添加图片
     */
    fun addListPicture(file: ArrayList<File>): TakePhotoGridView {
        return run {
            // Each file goes to index 0, so a batch ends up reversed ahead of earlier media:
            // adding [a, b] to [c, add] gives [b, a, c, add].
            for (picture in file) {
                list?.add(0, PhotoBean(picture, 1))
            }
            adapterTakePhoto.setNewData(list)
            adapterTakePhoto.notifyDataSetChanged()
            this
        }
    }

    /**
     * 外部调用方法 添加视频
     */
    fun addVideo(file: File): TakePhotoGridView {
        var flag = true
        // Files not ending in .mp4 leave the list unchanged and only refresh the adapter.
        if (file.path.endsWith(".mp4")) {
            // 已有视频时替换为新视频并提示，否则添加到最前面
            list?.forEachIndexed { index, photoBean ->
                val s = photoBean.type
                // Any real entry already ending in mp4 gets the new file in place, so only one
                // video is kept; every such entry needs a non-null file here.
                if (s == null || s != 0) {
                    val b = photoBean.file?.path?.endsWith("mp4")
                    if (b!!) {
                        list?.get(index)?.file = file
                        flag = false
                        ToastUtil.show("最多上传一个视频")
                    }
                }
            }
            // Still true only when no existing video entry was found to replace.
            if (flag) {
                list?.add(0, PhotoBean(file, 1))
            }
        }
        adapterTakePhoto.setNewData(list)
        adapterTakePhoto.notifyDataSetChanged()
        return this
    }

    /**
     * JvmName avoids a JVM clash between this getter and getData; each read rebuilds the list.
     */
    val data: MutableList<String> @JvmName("dataOf") get() = getData()

    fun getData(): MutableList<String> {
        // dataList is reused across calls, so it is cleared first and a copy is returned, keeping
        // the caller's list independent of later calls.
        dataList.clear()
        list!!.run {
            for (data in this){
                val data_ = data.type
                if (data_ == null || data_ != 0) {
                    dataList.add(data.file?.path!!)
                }
            }
        }
        LogUtil.i("IMG",dataList.size.toString())
        dataList.forEach {
            LogUtil.i("IMG",it)
        }
        return dataList.toMutableList()
    }

    /**
     * 一共可以上传多少张照片
     */
    var maxNum = 9
    /**
     * Stores the limit that isCanUpload checks and forwards it to the adapter.
     */
    fun setCount(num: Int) {
        maxNum = num
        adapterTakePhoto.setMaxCount(maxNum)
    }

    /**
     * Returns false with a toast as soon as any real entry is an mp4, and true otherwise,
     * including when only the add tile is present.
     */
    private fun isCanAddFile(): Boolean {
        list!!.forEach {
            val type = it.type
            if (type == null || type != 0) {
                if (it.file!!.path.endsWith("mp4")) {
                    ToastUtil.show("只能上传一个视频")
                    return false
                }
            }
        }
        return true
    }

    fun isCanUpload(): Boolean {
        var sumvidiCount = 0
        var sumimageCount = 0

        list!!.forEach {
            val type = it.type
            if (type == null || type != 0) {
                val path = it.file!!.path
                if (path.endsWith(".mp4")) {
                    sumvidiCount++
                }
                // Files matching none of these extensions count toward neither total.
                if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".bmp") || path.endsWith(".gif")) {
                    sumimageCount++
                }
            }
        }
        // Mixing media is refused: one video plus any image gives false.
        if (sumvidiCount > 0 && sumimageCount > 0) {
            ToastUtil.show("图片和视频不能一起上传")
            return false
        }
        // Example: with maxNum 9, ten jpg entries give 10 > 9, so the check returns false.
        if (sumimageCount > maxNum) {
            ToastUtil.show("最多上传" + maxNum + "张图片")
            return false
        }
        return true
    }

    fun isExistFile(): Boolean {
        // True when anything besides the single add tile is in the list.
        return list?.size!! > 1
    }

    /**
     * onDelete gets the remaining media count; onUploadPic fires before a preview or the bottom
     * sheet opens.
     */
    interface OnDeleteClickListener {
        fun onDelete(size: Int)
        fun onUploadPic()
    }

    /**
     * Another way to set the same listener field.
     */
    fun setOnDeleteClickListener(listener: OnDeleteClickListener) {
        this.deleteClickListener = listener
    }
}
