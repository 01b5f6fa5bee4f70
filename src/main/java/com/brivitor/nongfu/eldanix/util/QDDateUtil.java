package com.brivitor.nongfu.eldanix.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class QDDateUtil {

    /**
     * 会话时间：今天显示时分，昨天显示“昨天”，今年显示月日，更早显示年月日
     *
     * @param seconds 秒
     */
    public static String getConversationTime(long seconds) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(seconds * 1000);
        Calendar now = Calendar.getInstance();
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        int days = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
        String pattern;
        if (yesterday.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)) {
            return "昨天";
        } else if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (days == 0) {
            pattern = "HH:mm";
        } else if (days == 1) {
            return "昨天";
        } else {
            pattern = "MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }
}
