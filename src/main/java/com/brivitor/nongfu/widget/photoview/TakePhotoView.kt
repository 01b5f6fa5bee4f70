/*
 * A layout widget that shows an "add picture" placeholder until an image is set, then hides it and
 * shows a card holding that image. Tapping the placeholder or the image calls the registered
 * listener with this view, then opens the bottom-sheet dialog if one was given. setImage and
 * refreshStatus switch between the two states. The listener and the dialog are set separately and
 * may each stay null, in which case a tap skips that step.
 */
package com.brivitor.nongfu.widget.photoview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.afollestad.materialdialogs.MaterialDialog
import com.brivitor.nongfu.R
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setVisible

class TakePhotoView : RelativeLayout {

    /**
     * Filled in by initView from the inflated layout. findViewById leaves a field null when the
     * layout has no view with that id.
     */
    var view: View? = null
    var llAddPicktrue: LinearLayout? = null
    var mcvPicktrue: CardView? = null
    var ivPicktrue: ImageView? = null
    private var bottomSheetDialog: MaterialDialog? = null
    private var onTakePhotoListener: OnTakePhotoListener? = null
    var tvAddTxt: TextView? = null

    /***
     * 添加的文字
     */
    var addT = "上传营业执照"
    /**
     * 添加的背景图
     */
    var icon: Int = R.mipmap.ic_register_zhizhao
    /***
     * 背景
     */
    var background: Int = R.drawable.shap_spuare_white_5radius

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    fun setTakePhotoListener(onTakePhotoListener: OnTakePhotoListener) {
        this.onTakePhotoListener = onTakePhotoListener
    }

    private fun initView(context: Context) {
        // Inflating with this as root attaches the layout as children and returns this view
        // itself, so view refers to this widget.
        view = LayoutInflater.from(context).inflate(R.layout.adapter_taokephoto_list, this)
        llAddPicktrue = view?.findViewById(R.id.llAddPicktrue)
        mcvPicktrue = view?.findViewById(R.id.mcvPicktrue)
        ivPicktrue = view?.findViewById(R.id.ivPicktrue)
        tvAddTxt = view?.findViewById(R.id.tvAddTxt)

        // Both click targets run the same steps. The listener runs before show, and show reads the
        // field afterwards, so a listener that calls setBottomSheetDialog changes which dialog
        // opens on that same tap.
        llAddPicktrue?.setOnClickListener {
            onTakePhotoListener?.addPicktrueCallback(this)
            bottomSheetDialog?.show()
        }
        ivPicktrue?.setOnClickListener {
            onTakePhotoListener?.addPicktrueCallback(this)
            bottomSheetDialog?.show()
        }
    }


    /**
     * Writes the same field as setBottomSheetDialog.
     */
    fun setBottomSheet(mbottom: MaterialDialog?) {
        this.bottomSheetDialog = mbottom
    }

    /**
     * Switches to the image state. The path is joined to a fixed base address with no separator
     * added, so it must carry its own leading part.
     */
    fun setImage(path: String) {
        llAddPicktrue?.setGone()
        mcvPicktrue?.setVisible()
        val url = "http://oss.images-host.example/images$path"
        ivPicktrue?.setImageURL(url)
    }

    /***
     * 刷新视图
     */
    fun refreshStatus() {
        llAddPicktrue?.setVisible()
        mcvPicktrue?.setGone()
    }

    /***
     * 使用代码修改页面
     */
    fun setTitle(title: String) {
        // Keeps addT in step with the shown label, so reading addT later returns the current text.
        addT = title
        tvAddTxt?.text = title
    }

    fun getBottomSheetDialog(): MaterialDialog? {
        return bottomSheetDialog
    }


    fun setBottomSheetDialog(bottomSheetDialog: MaterialDialog?) {
        this.bottomSheetDialog = bottomSheetDialog
    }

    /**
     * Given the tapped view, so one listener can serve several TakePhotoView instances and tell
     * them apart.
     */
    interface OnTakePhotoListener {
        fun addPicktrueCallback(takePhotoListView: TakePhotoView)
    }
}
