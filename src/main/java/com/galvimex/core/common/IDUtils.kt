/*
 * Validates 18-character ID numbers in three steps: the pattern, a real birth date between
 * 1900-01-01 and today, and the weighted check digit.
 */
package com.galvimex.core.common

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object IDUtils {

    private val WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private const val CHECK_CODES = "10X98765432"

    /**
     * 18 位身份证号：格式、出生日期和校验码（ISO 7064 MOD 11-2）
     */
    fun isIDNumber(id: String): Boolean {
        if (!id.matches(Regex("\\d{17}[\\dXx]"))) return false
        val birth = id.substring(6, 14)
        val format = SimpleDateFormat("yyyyMMdd", Locale.CHINA).apply { isLenient = false }
        val date = try {
            format.parse(birth)!!
        } catch (e: ParseException) {
            return false
        }
        // Eight-digit date strings order like dates, so a plain string comparison rejects years
        // before 1900.
        if (birth < "19000101" || date.after(Date())) return false
        val sum = (0 until 17).sumOf { (id[it] - '0') * WEIGHTS[it] }
        // The weighted sum of the first 17 digits, taken mod 11, indexes CHECK_CODES; a remainder
        // of 2 requires a final X or x.
        return CHECK_CODES[sum % 11] == id[17].uppercaseChar()
    }
}
