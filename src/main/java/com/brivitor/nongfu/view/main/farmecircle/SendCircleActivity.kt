/*
 * Composes a circle post, with a send button that works in two taps: the first opens
 * ExamineStatusActivity and sets isSuccess, and the second shows an approval toast and closes. A
 * keyboard observer ties the bottom menu's visibility to the soft keyboard, while the picture,
 * shot, emoji and more icons only show short toasts. The picture and video result callbacks have
 * empty bodies.
 */
package com.brivitor.nongfu.view.main.farmecircle

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.takephoto.BaseTakePhotoActivity
import com.galvimex.core.common.LogUtil
import com.galvimex.core.common.SoftKeyboardUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.extendclass.startAnimation
import java.io.File
import java.util.ArrayList

class SendCircleActivity : BaseTakePhotoActivity() {

    /**
     * Nothing in this class sets it back to false, so every tap after the first takes the
     * toast-and-close path.
     */
    var isSuccess=false

    companion object {
        fun start(activity: Activity) {
            activity.startAnimation(Intent(activity, SendCircleActivity::class.java))
        }
    }

    override fun handleView() {
    }

    override fun watchListener() {
        findViewById<TextView>(R.id.tvCancell).setOnClickListener {
            finishAnimation()
        }
        findViewById<TextView>(R.id.tvSendCircleInfo).setOnClickListener {
            if(isSuccess){
                // Reuses the delete toast layout and replaces its tvVericationInfo text before the
                // view is handed to ToastUtil.
                ToastUtil.showToast(View.inflate(this,R.layout.toast_farme_delete_view,null).apply {
                    findViewById<TextView>(R.id.tvVericationInfo).text="审核通过"
                })
                finishAnimation()
            }else{
                ExamineStatusActivity.start(this)
                isSuccess=true
            }
        }

        // The bottom menu follows the keyboard. setVisible runs while the keyboard shows, setGone
        // once it hides.
        SoftKeyboardUtil.observeSoftKeyboard(this){orientation,visible ->
            LogUtil.d("visible:",visible.toString())
            if(visible){
                findViewById<RelativeLayout>(R.id.rlBottomMenu).setVisible()
            }else{
                findViewById<RelativeLayout>(R.id.rlBottomMenu).setGone()
            }
        }

        findViewById<ImageView>(R.id.ivPictrue).setOnClickListener {
            ToastUtil.show("拍照")
        }

        findViewById<ImageView>(R.id.ivShot).setOnClickListener {
                ToastUtil.show("拍摄")
            }

        findViewById<ImageView>(R.id.ivExp).setOnClickListener {
            ToastUtil.show("表情")
        }

        findViewById<ImageView>(R.id.ivMore).setOnClickListener {
            ToastUtil.show("更多")
        }
    }

    override fun resultPicture(file: ArrayList<File>) {
    }

    override fun resultVidea(file: File) {
    }


    /**
     * Treats the keyboard as shown when the root view's bottom lies more than 100 dp below the
     * visible frame's bottom. At density 3 the limit is 300 px, so a gap of 800 px returns true
     * and a gap of 150 px returns false.
     */
    private fun isKeyboardShown(rootView: View): Boolean {
        val SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 100
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val dm = rootView.getResources().getDisplayMetrics()
        val heightDiff: Int = rootView.bottom-r.bottom
        /* Threshold size: dp to pixels, multiply with display density */
        return heightDiff >SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD *dm.density
    }

    override fun handleData() {
    }

    override fun isVidea()=true
    override fun returnLayoutID() = R.layout.activity_send_circle
}
