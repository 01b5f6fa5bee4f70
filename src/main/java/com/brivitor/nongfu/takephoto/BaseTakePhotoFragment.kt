/*
 * Offers a bottom sheet that starts either camera capture or gallery selection, then turns the
 * returned activity results into TakePhotoCallBack calls. onActivityCreated builds the sheet
 * before the subclass hooks run, so subclasses can already show it from handleView. Camera results
 * can be sent on to a crop screen whose result comes back under the same request code as the
 * gallery, so one branch handles both. The shared imageFile list is cleared and refilled on each
 * result. Closing the sheet without choosing an option reports resultEmpty.
 */
package com.brivitor.nongfu.takephoto

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.galvitra.suyuan.delegate.WeakRefrenceDelegate
import com.lcw.library.imagepicker.ImagePicker
import com.lcw.library.imagepicker.utils.ImageLoader
import com.longrou.jcamera.JCamera
import com.longrou.jcamera.utils.ImageSelector
import com.brivitor.nongfu.R
import com.brivitor.nongfu.util.GlideEngine
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.common.PermissionUtils

import java.io.File

import me.jessyan.autosize.internal.CustomAdapt

/**
 * 拍照的父类
 */
abstract class BaseTakePhotoFragment: Fragment(), CustomAdapt ,TakePhotoCallBack{

    /**
     * PHOTO_TAG serves as the request code for both the gallery picker and the crop screen;
     * PHOTO__CAMERA is used only for camera capture.
     */
    companion object{
        //照片标签
        public const val PHOTO_TAG = 3
        //相机标签
        public const val PHOTO__CAMERA = 2
    }

    /** 弱引用持有Activity **/
    private var weakReference: Activity? by WeakRefrenceDelegate()
    //拍照选择弹窗
    var bottomSheetDialog: MaterialDialog? = null
    //是否裁剪
    var isCrop = true
    //删除文件
    private  val fileList = ArrayList<File>()
    //文件lists
    var imageFile: ArrayList<File> = arrayListOf()
    //获取布局ID
    protected abstract fun returnLayoutID(): Int
    //控件处理
    protected abstract fun handleView()
    //数据处理
    protected abstract fun handleData()
    //触发数据改变
    protected abstract fun handleWatchListener()
    //最大张数
    var maxNum = 9

    /**
     * The JvmName renames keep these explicit setters from clashing on the JVM with the setters
     * Kotlin generates for the maxNum and isCrop properties.
     */
    @JvmName("putMaxNum") fun setMaxNum(num: Int) { maxNum = num }
    @JvmName("putCrop") fun setCrop(crop: Boolean) { isCrop = crop }
    @JvmName("bottomSheet") fun getBottomSheetDialog() = bottomSheetDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The camera and the gallery picker are both started from this stored activity rather than
        // from the fragment.
        weakReference = activity!!
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent, layout params declared on the layout's root are not applied.
        return inflater?.inflate(returnLayoutID(),null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // isVidea is read only here for the sheet's layout, so whether the sheet shows the video
        // option is fixed when the fragment's activity is created.
        initDialog()
        handleView()
        handleData()
        handleWatchListener()
    }

    /**
     *  加载ViewModel
     */
    inline fun <reified VM : BaseViewModel> applyViewModel(): VM {
        // The ViewModel is scoped to this fragment, so repeated calls return the same instance
        // until the fragment is destroyed.
        val provider = ViewModelProvider(this)
        return provider.get(VM::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera branch requires RESULT_OK, while the PHOTO_TAG branch does not check
        // resultCode, so a cancelled pick that returns null data ends in resultEmpty.
        if (resultCode == Activity.RESULT_OK && requestCode == PHOTO__CAMERA) {
            if (data == null) {
                resultEmpty()
                return
            }
            if (JCamera.resultIsImg(data)) {
                val imgPath = JCamera.getResultPath(data)
                // The captured image is passed to the crop screen with a fixed ratio of 0.5625;
                // its result comes back as PHOTO_TAG and is reported from that branch.
                if (isCrop) {
                    //需要裁剪
                    ImageSelector.builder()
                            .setCrop(true)
                            .setCropRatio(0.5625f)
                            .setIsImageClip(true, imgPath)
                            .start(this, PHOTO_TAG)
                } else {
                    //不需要裁剪
                    this.imageFile.clear()
                    // A single camera photo replaces any earlier selection.
                    this.imageFile.add(File(imgPath))
                    resultPicture(imageFile)
                }

            } else {
                val videoPath = JCamera.getResultPath(data)
                resultVidea(File(videoPath))
            }
        } else if (requestCode == PHOTO_TAG) {
            if (data == null) {
                resultEmpty()
                return
            }
            // If the "selectItems" extra is missing, resultPicture still runs, but with an empty
            // list rather than a call to resultEmpty.
            val selectImage = data.getStringArrayListExtra("selectItems")
            this.imageFile.clear()
            selectImage?.forEach {
                this.imageFile.add(File(it))
            }
            resultPicture(imageFile)
        }
    }

    /**
     * 初始化弹窗
     */
    private fun initDialog() {
        bottomSheetDialog = MaterialDialog(requireContext(),BottomSheet(LayoutMode.WRAP_CONTENT))
        val mDialogView = LayoutInflater.from(activity!!).inflate(R.layout.dialog_takephoto_sk, null)
        if (isVidea()) {
            mDialogView.findViewById<TextView>(R.id.tvVidea).visibility=View.VISIBLE
        } else {
            // The title text is replaced only when video is not offered.
            mDialogView.findViewById<TextView>(R.id.tvPhotoTitle).text = "拍照"
        }
        //为true时关闭弹窗会回调resultEmpty
        var isToNull = true
        bottomSheetDialog?.customView(R.layout.dialog_takephoto_sk,mDialogView,false,true,false,false)?.lifecycleOwner(this)

        //拍照按钮
        val takePhotoLayout = mDialogView.findViewById<LinearLayout>(R.id.ll_take_photo)
        //从相册选择按钮
        val choosePhotoLayout = mDialogView.findViewById<LinearLayout>(R.id.ll_choose_photo)
        //取消按钮
        val cancelCard = mDialogView.findViewById<CardView>(R.id.mCV_cancel)
        takePhotoLayout.setOnClickListener {
            // Clearing the flag stops the dismiss listener from reporting resultEmpty, because
            // cancel() also triggers the dismiss listener.
            isToNull = false
            if (isVidea()) {
                // When video is offered, recording is allowed alongside photos, with a maximum
                // record time of 10 and a quality setting of 30.
                JCamera.getInstance()
                        .allowPhoto(true)
                        .allowRecord(isVidea())
                        .setMaxRecordTime(10)
                        .setRecordQuality(30).start(weakReference, PHOTO__CAMERA)
            } else {
                JCamera.getInstance()
                        .allowPhoto(true)
                        .allowRecord(false).start(weakReference, PHOTO__CAMERA)
            }

            bottomSheetDialog?.cancel()
        }
        //从相册选择
        choosePhotoLayout.setOnClickListener {
            isToNull = false
            // The picker limits the selection to maxNum, which is read when the button is clicked,
            // and it shows videos only when isVidea is true.
            ImagePicker
                    .getInstance()
                    .setTitle("相册")
                    .showCamera(true)
                    .showImage(true)
                    .showVideo(isVidea())
                    .setSingleType(true)
                    .seteMutiVideo(false)
                    .setMaxCount(maxNum)
                    .setImageLoader(GlideEngine.createGlideEngine() as ImageLoader?)
                    .start(weakReference,PHOTO_TAG)

            bottomSheetDialog?.dismiss()
        }
        cancelCard.setOnClickListener {
            isToNull = true
            bottomSheetDialog?.dismiss()
        }
        // The flag is reset after every dismissal, so the next time the sheet closes it reports
        // resultEmpty unless a button clears the flag first.
        bottomSheetDialog?.setOnDismissListener {
            if (isToNull) {
                resultEmpty()
            }
            isToNull = true
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The permission result goes to PermissionUtils before the framework's handling runs.
        PermissionUtils.onRequestPermissionsResult(requestCode, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The default does nothing, so a subclass that needs to react to an empty result must override
     * it.
     */
    override fun resultEmpty() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Each failed deletion is logged, and the loop moves on to the remaining files.
        this.fileList.forEach {
            try {
                it.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        this.fileList.clear()
        PermissionUtils.clear()
    }

    /**
     * AutoSize scales this fragment against a 375dp design width.
     */
    override fun getSizeInDp(): Float {
        return 375f
    }

    override fun isBaseOnWidth(): Boolean {
        return true;
    }
}
