/*
 * Forwards error-level messages to Android's Log.e with the given tag.
 */
package com.eldanix.base.util;

import android.util.Log;

public class QDLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
