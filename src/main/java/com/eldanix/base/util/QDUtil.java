/*
 * Static helpers for the messaging layer: a do-not-disturb check against the logged-in user's
 * quiet hours, a short toast, and Base64 conversion of UTF-8 text.
 */
package com.eldanix.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.eldanix.base.model.QDLoginInfo;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QDUtil {

    /**
     * 免打扰（disturbStyle 为 1）且当前时间在 disturbStart 到 disturbEnd（如 "2300" 到 "0800"）之间
     */
    public static boolean isDisturb() {
        QDLoginInfo info = QDLoginInfo.getInstance();
        String start = info.getDisturbStart();
        String end = info.getDisturbEnd();
        if (info.getDisturbStyle() != 1 || TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return false;
        }
        // Times compare as zero-padded HHmm strings, so string order matches clock order.
        String now = new SimpleDateFormat("HHmm", Locale.US).format(new Date());
        // When start is not after end, the window lies within one day, and equal start and end
        // never match. Otherwise the window wraps past midnight: 2300 to 0800 matches 2330 and
        // 0700 but not 1200.
        if (start.compareTo(end) <= 0) {
            return now.compareTo(start) >= 0 && now.compareTo(end) < 0;
        }
        return now.compareTo(start) >= 0 || now.compareTo(end) < 0;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 消息的 extdata 在协议里是 Base64 编码的 UTF-8 文本
     */
    public static String encodeString(String str) {
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeString(String str) {
        return new String(Base64.decode(str, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
