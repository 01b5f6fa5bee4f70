// Stand-in for PhotoViewer (not served here): written from the app's calls.
package com.wanglu.photoviewerlibrary

import android.app.Dialog
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment

/** Shows one image full screen in a dialog; the caller's interface loads it into the view. A tap closes it. */
object PhotoViewer {
    private var url: String? = null
    private var show: ShowImageViewInterface? = null

    fun interface ShowImageViewInterface {
        fun show(iv: ImageView, url: String)
    }

    fun setClickSingleImg(url: String, view: ImageView) = apply { this.url = url }

    fun setShowImageViewInterface(show: ShowImageViewInterface) = apply { this.show = show }

    fun start(fragment: Fragment) {
        val context = fragment.requireContext()
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val image = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setOnClickListener { dialog.dismiss() }
        }
        dialog.setContentView(image, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        url?.let { show?.show(image, it) }
        dialog.show()
    }
}
