/*
 * Shows a PDF file from local storage whose path and title arrive as intent extras. handleView
 * writes the title into the toolbar, then hands the path to PDFView with this activity as
 * page-change, load-complete and draw listener, and turns on vertical swiping and double-tap. All
 * three listener callbacks are empty, so nothing reacts to page changes, loading or drawing. The
 * back arrow simply finishes the screen.
 */
package com.brivitor.nongfu.view.webview

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.widget.ImageView
import android.widget.TextView
import com.lidong.pdf.PDFView
import com.lidong.pdf.listener.OnDrawListener
import com.lidong.pdf.listener.OnLoadCompleteListener
import com.lidong.pdf.listener.OnPageChangeListener
import com.brivitor.nongfu.R
import com.galvimex.core.base.BaseActivity

/**
 * 播放Pdf的界面
 */
class PDFActivity : BaseActivity(),OnPageChangeListener,OnLoadCompleteListener,OnDrawListener{
    companion object {
        private const val TAG = "PDFActivity"
        @JvmStatic
        fun start(context: Context, title:String?,path:String) {
            val intent = Intent(context, PDFActivity::class.java)
            intent.putExtra("path", path)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
override fun handleView() {
    val title = intent.getStringExtra("title")
    findViewById<TextView>(R.id.tvToolBarTitle).text = title
    val path = intent.getStringExtra("path")
    // The three this arguments are the draw, load-complete and page-change listeners; the file
    // name is the title plus ".pdf", so "Guide" gives "Guide.pdf" and a null title gives
    // "null.pdf".
    findViewById<PDFView>(R.id.mPDFView).fileFromLocalStorage(this, this, this, path, "$title.pdf")
    findViewById<PDFView>(R.id.mPDFView).setSwipeVertical(true)//设置是否是垂直滑动
    findViewById<PDFView>(R.id.mPDFView).enableDoubletap(true)//设置是否开启双击功能
}

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun handleData() {
    }

    override fun watchListener() {
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            finish()
        }
    }

    override fun returnLayoutID(): Int {
       return R.layout.activity_pdfactivity
    }

    /**
     * Page position is not tracked.
     */
    override fun onPageChanged(page: Int, pageCount: Int) {

    }

    /**
     * Nothing waits for loading to finish.
     */
    override fun loadComplete(nbPages: Int) {

    }

    /**
     * No extra layer is drawn over pages.
     */
    override fun onLayerDrawn(canvas: Canvas?, pageWidth: Float, pageHeight: Float, displayedPage: Int) {
    }
}
