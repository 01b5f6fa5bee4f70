// Stand-in for android_pdf (lidong's PDFView, not served here): written from the app's calls.
package com.lidong.pdf.listener

import android.graphics.Canvas

interface OnDrawListener {
    fun onLayerDrawn(canvas: Canvas?, pageWidth: Float, pageHeight: Float, displayedPage: Int)
}
