/*
 * Date text helpers built on the yyyy-MM-dd HH:mm:ss pattern. Each call creates its own
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package com.galvimex.core.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {

    const val FORMAT_YMD_CN = "yyyy年MM月dd日"
    const val FORMAT_YMD_CN2 = "yyyy-MM-dd"
    private const val FORMAT_YMD_HMS = "yyyy-MM-dd HH:mm:ss"

    /**
     * A null input becomes the text "null", which fails to parse and throws ParseException.
     */
    fun str2Date(str: String?): Date = SimpleDateFormat(FORMAT_YMD_HMS, Locale.CHINA).parse(str.toString())!!

    fun date2Str(date: Date, format: String): String = SimpleDateFormat(format, Locale.CHINA).format(date)

    /**
     * end 与 now 相差的毫秒数
     */
    fun formatTimeDiff(now: String?, end: String?): Long = str2Date(end).time - str2Date(now).time

    /**
     * 相差的时长，如 "1小时5分钟"
     */
    fun getTimeDiff(time1: Long, time2: Long): String {
        // Counts whole minutes, truncated: 65 minutes gives 1小时5分钟.
        val minutes = (time1 - time2) / 60000
        return if (minutes >= 60) "${minutes / 60}小时${minutes % 60}分钟" else "${minutes}分钟"
    }

    /**
     * 距今多久，如 "5分钟前"
     */
    fun getTimeDiff2(date: String): String {
        // 90 minutes ago gives 1小时前; 45 days ago passes the 30-day limit and shows the first ten
        // characters, the date part.
        val minutes = (System.currentTimeMillis() - str2Date(date).time) / 60000
        return when {
            minutes < 1 -> "刚刚"
            minutes < 60 -> "${minutes}分钟前"
            minutes < 24 * 60 -> "${minutes / 60}小时前"
            minutes < 30 * 24 * 60 -> "${minutes / (24 * 60)}天前"
            else -> date.take(10)
        }
    }

    /**
     * 秒数转 "时:分:秒"
     */
    fun formatLongToTimeStr(seconds: Long): String =
        "%02d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)

    /**
     * 秒数转 "天:时:分:秒"
     */
    fun formatLongToTimeStr2(seconds: Long): String =
        "%02d:%02d:%02d:%02d".format(seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60)
}
