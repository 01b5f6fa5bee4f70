// Stand-in for JCamera (not served here): written from the app's calls.
package com.longrou.jcamera.utils

import java.math.BigDecimal
import java.math.RoundingMode

object StringUtils {
    /** The amount with two decimals, e.g. 12.5 gives "12.50". */
    @JvmStatic
    fun formatToNumber(number: BigDecimal): String = number.setScale(2, RoundingMode.HALF_UP).toPlainString()
}
