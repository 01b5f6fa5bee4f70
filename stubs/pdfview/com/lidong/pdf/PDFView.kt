// Stand-in for android_pdf (lidong's PDFView, not served here): written from the app's calls.
package com.lidong.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.lidong.pdf.listener.OnDrawListener
import com.lidong.pdf.listener.OnLoadCompleteListener
import com.lidong.pdf.listener.OnPageChangeListener
import java.io.File
import java.net.URL

/**
 * Pages of a PDF one under the other, drawn by PdfRenderer. A http(s) url is first downloaded into the
 * cache (to the server of the "server" setting when one is set). A placeholder page stands where the
 * file cannot be had or rendered.
 */
class PDFView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    private val pages = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var pageListener: OnPageChangeListener? = null
    private var currentPage = -1

    init {
        addView(pages)
    }

    /**
     * The argument is ignored and pages always stack vertically here, unlike the library's
     * PDFView, which swipes pages vertically or horizontally by this flag.
     */
    fun setSwipeVertical(vertical: Boolean) = this

    /**
     * Ignored: this stub has no zoom, unlike the library's PDFView, where a double tap zooms in
     * and out.
     */
    fun enableDoubletap(enable: Boolean) = this

    fun fileFromLocalStorage(
        pageListener: OnPageChangeListener?, loadListener: OnLoadCompleteListener?, drawListener: OnDrawListener?,
        url: String?, fileName: String
    ) {
        this.pageListener = pageListener
        val main = Handler(Looper.getMainLooper())
        val width = resources.displayMetrics.widthPixels
        Thread {
            val bitmaps = try {
                render(fetch(url!!, fileName), width, drawListener)
            } catch (e: Exception) {
                null
            }
            main.post {
                pages.removeAllViews()
                if (bitmaps.isNullOrEmpty()) {
                    pages.addView(TextView(context).apply {
                        text = fileName
                        gravity = Gravity.CENTER
                        minHeight = width
                    })
                } else {
                    bitmaps.forEach { bitmap -> pages.addView(ImageView(context).apply { adjustViewBounds = true; setImageBitmap(bitmap) }) }
                }
                loadListener?.loadComplete(bitmaps?.size ?: 0)
                onScrollChanged(0, 0, 0, 0)
            }
        }.start()
    }

    private fun fetch(url: String, fileName: String): File {
        if (!url.startsWith("http")) return File(url)
        val file = File(context.cacheDir, fileName)
        val server = PreferenceManager.getDefaultSharedPreferences(context).getString("server", "").orEmpty()
        val target = if (server.isEmpty()) url else {
            val u = Uri.parse(url)
            server.trimEnd('/') + u.encodedPath.orEmpty() + (u.encodedQuery?.let { "?$it" } ?: "")
        }
        URL(target).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    private fun render(file: File, width: Int, drawListener: OnDrawListener?): List<Bitmap> {
        PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
            return (0 until renderer.pageCount).map { i ->
                renderer.openPage(i).use { page ->
                    val height = width * page.height / page.width
                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    drawListener?.onLayerDrawn(Canvas(bitmap), width.toFloat(), height.toFloat(), i)
                    bitmap
                }
            }
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val count = pages.childCount
        val page = (0 until count).lastOrNull { pages.getChildAt(it).top <= scrollY } ?: 0
        if (count > 0 && page != currentPage) {
            currentPage = page
            pageListener?.onPageChanged(page, count)
        }
    }
}
