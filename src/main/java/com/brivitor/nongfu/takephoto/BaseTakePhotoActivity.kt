/*
 * An abstract activity base that sets up the status bar and a bottom-sheet chooser, then turns
 * camera, crop and gallery results into TakePhotoCallBack calls. onCreate sets the layout and
 * status bar, then calls handleView, handleData, initDialog and watchListener in that order, so
 * bottomSheetDialog is still null during the first two. The sheet's buttons start JCamera under
 * PHOTO__CAMERA or ImagePicker under PHOTO_TAG. onActivityResult either sends a captured photo to
 * ImageSelector for cropping (its result returns under PHOTO_TAG) or fills imageFile and calls
 * resultPicture. Closing the sheet without choosing calls resultEmpty.
 */
package com.brivitor.nongfu.takephoto

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.galvitra.suyuan.delegate.WeakRefrenceDelegate
import com.lcw.library.imagepicker.ImagePicker
import com.longrou.jcamera.JCamera
import com.longrou.jcamera.utils.ImageSelector
import com.brivitor.nongfu.R
import com.brivitor.nongfu.util.GlideEngine
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.base.callback.StatusBarCallBack
import com.galvimex.core.common.ActivityManager
import com.galvimex.core.common.PermissionUtils
import com.galvimex.core.common.StatusBarUtil
import com.galvimex.core.extendclass.closeAnimation
import me.jessyan.autosize.internal.CustomAdapt
import java.io.File

/**
 * BaseActivity增加拍照功能
 */
abstract class BaseTakePhotoActivity : AppCompatActivity(), CustomAdapt, TakePhotoCallBack,
    StatusBarCallBack, LifecycleOwner {
    private val TAG = "BaseTakePhotoActivity"
    /**
     * Each file in this list is deleted in onDestroy.
     */
    private var fileList = ArrayList<File>()

    /**
     * Built by initDialog during onCreate and null before that.
     */
    var bottomSheetDialog: MaterialDialog? = null

    /**
     * When true, a captured photo goes to ImageSelector for a 1:1 crop before delivery. When
     * false, it is delivered as taken.
     */
    var isCrop = true

    /**
     * ViewModelProvider is scoped to this activity, so repeated calls for the same VM type return
     * the same instance.
     */
    inline fun <reified VM : BaseViewModel> applyViewModel(): VM {
        val vmMember = ViewModelProvider(this)
        return vmMember.get(VM::class.java)
    }

    /**
     * Set to this activity in onCreate and passed to JCamera.start as the launching activity.
     */
    private var weakReferenceActivit by WeakRefrenceDelegate<Activity>()

    /**
     * Passed to ImagePicker.setMaxCount when the gallery button is tapped, so changes made after
     * initDialog still apply.
     */
    var maxNum = 1

    /**
     * The JVM names are changed because setMaxNum, setCrop and getBottomSheetDialog would clash
     * with the accessors Kotlin generates for maxNum, isCrop and bottomSheetDialog.
     */
    @JvmName("putMaxNum") fun setMaxNum(num: Int) { maxNum = num }
    @JvmName("putCrop") fun setCrop(crop: Boolean) { isCrop = crop }
    @JvmName("bottomSheet") fun getBottomSheetDialog() = bottomSheetDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        weakReferenceActivit = this
        ActivityManager.addActivity(this)
        setContentView(returnLayoutID())
        //初始化状态栏
        StatusBarUtil.setColor(this, handleStatusBarColor()!!)
        if (isTransparentForWindow()) {
            StatusBarUtil.setTransparentForWindow(this)
        }
        val handleStatusBarColor = handleStatusBarColor()
        // The gradient is chosen only when the color is 0 and the window is transparent. Any other
        // case ends with a white status bar in dark mode and overrides the color set above. For
        // example, a red color with a non-transparent window becomes white.
        if (handleStatusBarColor != null && handleStatusBarColor == 0 && isTransparentForWindow()) {
            StatusBarUtil.setGradientColor(this, isGradientView())
        } else {
            StatusBarUtil.setColor(this, Color.parseColor("#FFFFFF"))
            StatusBarUtil.setDarkMode(this)
        }
        handleView()
        handleData()
        // initDialog runs after handleView and handleData, so maxNum or isCrop set there are
        // already in place when the sheet is built.
        initDialog()
        watchListener()
    }

    abstract fun returnLayoutID(): Int
    abstract fun handleView()
    abstract fun handleData()
    abstract fun watchListener()


    override fun onBackPressed() {
        super.onBackPressed()
        closeAnimation()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled camera result matches neither branch, so no callback is made. The PHOTO_TAG
        // branch is taken for any resultCode and checks only whether data is null.
        when {
            //拍照
            resultCode == Activity.RESULT_OK && requestCode == PHOTO__CAMERA -> {
                if (data == null) {
                    resultEmpty()
                } else {
                    if (JCamera.resultIsImg(data)) {
                        //以下是取值
                        val imgResultPath = JCamera.getResultPath(data)
                        // The cropped image comes back through onActivityResult under PHOTO_TAG
                        // and is handled by the second branch.
                        if (isCrop) {
                            ImageSelector.builder()
                                .setCrop(true)// 设置是否使用图片剪切功能。
                                .setCropRatio(1F)// 设置横向截图比例
                                .setIsImageClip(isCrop, imgResultPath)
                                .start(this, PHOTO_TAG) // 打开相册
                        } else {
                            // The same imageFile instance is reused for every delivery, so a list
                            // passed in an earlier resultPicture call changes here.
                            imageFile.clear()
                            imageFile.add(File(imgResultPath))
                            resultPicture(imageFile)
                        }
                    } else {
                        // Any camera result that JCamera does not report as an image is treated as
                        // a video.
                        val videoResultPath = JCamera.getResultPath(data)
                        resultVidea(File(videoResultPath))
                    }
                }
            }
            requestCode == PHOTO_TAG -> {
                if (data != null) {
                    images.clear()
                    // The !! throws if the extra is missing. The clear above empties only the old
                    // list, because images is then replaced by the returned one.
                    images = data.getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES)!!
                    imageFile.clear()
                    for (item in images) {
                        imageFile.add(File(item))
                    }
                    resultPicture(imageFile)
                } else {
                    resultEmpty()
                }
            }
        }
    }


    /***
     * 初始化底部dialog
     */
    private fun initDialog() {
        bottomSheetDialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
        var view = LayoutInflater.from(this).inflate(R.layout.dialog_takephoto_sk, null)
        if (isVidea()) {
            //展示视频
            view.findViewById<TextView>(R.id.tvVidea).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.tvPhotoTitle)?.let {
                it.text = "拍照"
            }
        }
        // The same visibility and title are applied again each time the sheet is shown.
        bottomSheetDialog?.setOnShowListener {
            if (isVidea()) {
                //展示视频
                view?.findViewById<TextView>(R.id.tvVidea)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<TextView>(R.id.tvPhotoTitle)?.let {
                    it.text = "拍照"
                }
            }
        }
        bottomSheetDialog?.customView(
            R.layout.dialog_takephoto_sk, view,
            noVerticalPadding = true
        )?.lifecycleOwner(this)

        var ll_take_photo: LinearLayout = view.findViewById(R.id.ll_take_photo)
        var ll_choose_photo: LinearLayout = view.findViewById(R.id.ll_choose_photo)
        var mCV_cancel: CardView = view.findViewById(R.id.mCV_cancel)
        // Records whether the next dismissal counts as a cancel. The camera and gallery buttons
        // set it to false before dismissing, so resultEmpty is skipped. The cancel button, back,
        // or an outside tap leave it true.
        var isToNull = true
        //相机
        ll_take_photo.setOnClickListener {
            isToNull = false
            bottomSheetDialog?.dismiss()
            if (isVidea()) {
                // In video mode, both photo and recording are allowed, with recording capped at 10
                // seconds.
                JCamera.getInstance()
                    .allowPhoto(true)
                    .allowRecord(isVidea())
                    .setMaxRecordTime(10)//10秒
                    .setRecordQuality(30)//清晰度  分辨率
                    .start(weakReferenceActivit, PHOTO__CAMERA)//回传请求码
            } else {
                JCamera.getInstance()
                    .allowPhoto(true)
                    .allowRecord(false)
                    .start(weakReferenceActivit, PHOTO__CAMERA)//回传请求码
            }
        }
        //相册
        ll_choose_photo.setOnClickListener {
            isToNull = false
            bottomSheetDialog?.dismiss()
            // With showCamera(true), the picker can also capture, and its result still returns
            // under PHOTO_TAG.
            ImagePicker.getInstance()
                .setTitle("相册") // 设置标题
                .showCamera(true) // 设置是否显示拍照按钮
                .showImage(true) // 设置是否展示图片
                .showVideo(isVidea()) // 设置是否展示视频
                .setSingleType(true) // 设置图片视频不能同时选择
                .seteMutiVideo(false)
                .setMaxCount(maxNum) // 设置最大选择图片数目(默认为1，单选)
                .setImageLoader(GlideEngine.createGlideEngine()) // 设置自定义图片加载器
                .start(this, PHOTO_TAG) // 打开相册
        }
        mCV_cancel.setOnClickListener {
            isToNull = true
            bottomSheetDialog?.dismiss()
        }
        bottomSheetDialog?.setOnDismissListener {
            if (isToNull) {
                resultEmpty()
            }
            // Reset after every dismissal so that the next showing starts out treating a dismissal
            // as a cancel.
            isToNull = true
        }

    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // PermissionUtils handles the grant results before the framework's own handling.
        PermissionUtils.onRequestPermissionsResult(requestCode, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered in onDestroy to match addActivity in onCreate.
        ActivityManager.removeActivity(this)
        for (file in fileList) {
            if (file == null) continue
            try {
                // File.delete reports failure by returning false rather than throwing, so a file
                // that cannot be removed is skipped silently.
                file.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        fileList.clear()
        PermissionUtils.clear()
    }

    /**
     * The AutoSize adaptation is based on screen width, with a design width of 375dp.
     */
    override fun isBaseOnWidth(): Boolean {
        return true
    }

    override fun getSizeInDp(): Float {
        return 375F
    }

    /**
     * A no-op by default. Subclasses override it to react to a dismissed sheet or an empty result.
     */
    override fun resultEmpty() {

    }

    /**
     * These request codes separate camera results from picker and crop results in
     * onActivityResult.
     */
    companion object {
        /**
         * 拍照或录像
         */
        const val PHOTO__CAMERA = 2

        /**
         * 系统相册
         */
        const val PHOTO_TAG = 3
    }

    /**
     * Holds the Files from the latest photo or gallery result and is rebuilt on each delivery.
     */
    var imageFile: ArrayList<File> = ArrayList<File>()
    var images: ArrayList<String> = ArrayList<String>()
}
