/*
 * Code 610 request whose body is the caller's JsonObject, sent as is.
 */
package com.eldanix.base.command.request;

import com.google.gson.JsonObject;

/**
 * 发送指令消息（如正在输入）
 */
public class QDRequestSWRT extends QDRequest {

    public QDRequestSWRT(JsonObject object) {
        super((short) 610, object.toString());
    }
}
