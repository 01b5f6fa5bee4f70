// Stand-in for android_pdf (lidong's PDFView, not served here): written from the app's calls.
package com.lidong.pdf.listener

interface OnPageChangeListener {
    fun onPageChanged(page: Int, pageCount: Int)
}
