/*
 * Base for outgoing commands. Each constructor stamps the head with the next order number and
 * status 0. The static json helper builds flat JSON bodies from alternating keys and values.
 */
package com.eldanix.base.command.request;

import com.eldanix.base.command.QDBaseCommand;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求，每个请求有新的序号
 */
public class QDRequest extends QDBaseCommand {

    /**
     * Shared by all request types and all threads. incrementAndGet makes the first order 1, then
     * 2, 3 and so on.
     */
    private static final AtomicInteger ORDER = new AtomicInteger();

    public QDRequest(short cmdCode, String content) {
        head = new Head(cmdCode, ORDER.incrementAndGet(), 0);
        this.content = content;
    }

    /**
     * 由键值对组成 JSON 内容，值为字符串或数字
     */
    static String json(Object... keyValues) {
        JsonObject object = new JsonObject();
        // Reads pairs two at a time: json("groupid", "g1", "msgnum", 5) gives
        // {"groupid":"g1","msgnum":5}. An odd count throws ArrayIndexOutOfBoundsException. A value
        // that is neither Number nor String throws ClassCastException. A null value is stored as
        // JSON null.
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            if (value instanceof Number) {
                object.addProperty((String) keyValues[i], (Number) value);
            } else {
                object.addProperty((String) keyValues[i], (String) value);
            }
        }
        return object.toString();
    }
}
