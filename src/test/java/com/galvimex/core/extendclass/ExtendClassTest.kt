/*
 * Runs two extension helpers under Robolectric. getNetFirstURL keeps what comes before the first
 * comma of a file list, called both as a String extension and as a plain function. setMoneyValue
 * keeps the text as given but marks parts of it with RelativeSizeSpan.
 */
package com.galvimex.core.extendclass

import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import com.galvimex.core.App
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ExtendClassTest {

    @Test
    fun getNetFirstURLTakesTheFirstFile() {
        assertEquals("/2020/a.jpg", "/2020/a.jpg,/2020/b.jpg".getNetFirstURL())
        assertEquals("/2020/a.jpg", getNetFirstURL("/2020/a.jpg"))
    }

    @Test
    fun setMoneyValueShrinksSymbolAndDecimals() {
        val textView = TextView(RuntimeEnvironment.getApplication())
        textView.setMoneyValue("￥12.50")
        val text = textView.text as Spanned
        assertEquals("￥12.50", text.toString())
        val spans = text.getSpans(0, text.length, RelativeSizeSpan::class.java).map { text.getSpanStart(it) to text.getSpanEnd(it) }
        // For "￥12.50" the spans cover 0 to 1, the currency sign, and 3 to 6, ".50", so only "12"
        // stays at full size.
        assertEquals(listOf(0 to 1, 3 to 6), spans)
        setMoneyValue(textView, "-20")
        // After the call with "-20", which has neither a currency sign nor a decimal part, no
        // RelativeSizeSpan is found in its first three characters.
        assertEquals(0, (textView.text as Spanned).getSpans(0, 3, RelativeSizeSpan::class.java).size)
    }
}
