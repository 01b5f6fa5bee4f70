/*
 * Shares one Gson instance, created at class load, through getGson.
 */
package com.eldanix.base.http;

import com.google.gson.Gson;

public class QDGson {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
